/*
 * Hosts the app's main screen: five tabs, each tied through a FragmentRelation constant to a
 * fragment, a bottom button and a pair of icons. initialize binds the tabs and shows MAIN with the
 * others hidden. A tab click then calls switchFragment, which hides the current fragment and hands
 * off to setCurrFragmentRelation to show the new one and update currFragmentRelation. Ten seconds
 * after start the account's frozen state is checked, which sets type and the bottom bar's
 * visibility. A beacon manager exists only when the stored state is "1"; it is initialised in
 * onStart, given activity results and disconnected in onDestroy. A second back press within two
 * seconds ends the process.
 */
package cn.tt100.pedometer.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.annotation.Subscribe;
import cn.quanelia.base.ui.ZWFragmentActivity;
import cn.quanelia.base.util.rest.ZWResult;
import cn.quanelia.base.util.thread.ZWThreadEnforcer;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.appliction.MyApplication;
import cn.tt100.pedometer.bo.StepBo;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.ResultCode;
import cn.tt100.pedometer.service.TaskHandler;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.ui.fragment.BaseFragment;
import cn.tt100.pedometer.ui.fragment.IndexFragment;
import cn.tt100.pedometer.ui.fragment.PersonalFragment;
import cn.tt100.pedometer.ui.fragment.RankFragment;
import cn.tt100.pedometer.ui.fragment.RunningFragment;
import cn.tt100.pedometer.ui.fragment.TaskFragment;
import cn.tt100.pedometer.util.CustomToast;
import cn.tt100.pedometer.util.DCGeneralUtils;
import cn.tt100.pedometer.util.SharedPreferencesUtils;
import cn.tt100.pedometer.util.StepMotor;
import cn.tt100.pedometer.widget.MarqueeTextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.belmelia.sdkdemo.PALBeaconManager;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 主界面
 */
@Controller(idFormat = "main_?", layoutId = R.layout.activity_main)
public class MainActivity extends BaseFragmentActivity implements BDLocationListener, StepMotor {
    @AutoInject
    MyApplication mApp;
    @AutoInject
    UserDao uDao;

    /**
     * Static, so it is shared by every instance; exit sets it and mHandler clears it 2000 ms
     * later.
     */
    private static boolean isExit = false;
    @AutoInject
    IndexFragment indexFragment;
    @AutoInject
    TaskFragment taskFragment;
    @AutoInject
    RunningFragment runningFragment;
    @AutoInject
    RankFragment rankFragment;
    @AutoInject
    PersonalFragment personalFragment;

    @AutoInject
    ZWThreadEnforcer enforcer;

    @AutoInject(clickSelector = "onClick")
    Button tabHomeBtn;
    @AutoInject(clickSelector = "onClick")
    Button tabTaskBtn;

    @AutoInject
    LinearLayout bottomView;
    @AutoInject(clickSelector = "onClick")
    Button tabRunningBtn;
    @AutoInject(clickSelector = "onClick")
    Button tabRankingBtn;
    @AutoInject(clickSelector = "onClick")
    Button tabPersonalBtn;
    @AutoInject(clickSelector = "onClick")
    MarqueeTextView marqueeTv;
    /**
     * The tab being shown. Set only in setCurrFragmentRelation, and read by switchFragment and
     * onActivityResult.
     */
    FragmentRelation currFragmentRelation;
    /**
     * setCurrFragmentRelation removes a relation from this queue and passes onShow whether it was
     * present, so each queued entry is used up by one show.
     */
    Queue<FragmentRelation> changeTags = new LinkedList<FragmentRelation>();
    BaseFragment fragment;
    /**
     * 冻结状态  0为未冻结   1为已冻结
     */
    int type = 0;

    boolean isFirst = false;

    @Override
    protected void addListener() {
    }

    /**
     * 计算开始日期与结束日期中"日"的差值
     */
    private void compareDate() {
        // The day is taken from characters at indices 6 and 7, so each stored date must have at
        // least 8 characters with digits there; otherwise substring or valueOf throws. For
        // example, "15" at those places gives 15.
        String startDate = SharedPreferencesUtils.newInstance(getApplicationContext()).getStartDate();
        int startDay = Integer.valueOf(startDate.substring(6, 8));
        String endDate = SharedPreferencesUtils.newInstance(getApplicationContext()).getEndDate();
        int endDay = Integer.valueOf(endDate.substring(6, 8));
        // Start day minus end day, so an end day greater than the start day gives a negative
        // value.
        int dayDiff = (startDay - endDay);
    }

    @Override
    protected void initialize() {
        // Enum constants are single shared instances, so these bindings persist beyond this
        // activity and are rebound each time it initialises.
        FragmentRelation.MAIN.setRelation(indexFragment, tabHomeBtn, R.drawable.home_nor, R.drawable.home_pre);
        FragmentRelation.TASK.setRelation(taskFragment, tabTaskBtn, R.drawable.task_nor, R.drawable.task_pre);
        FragmentRelation.RUNNING.setRelation(runningFragment, tabRunningBtn, R.drawable.run_nor, R.drawable.run_pre);
        FragmentRelation.RANK.setRelation(rankFragment, tabRankingBtn, R.drawable.list_nor, R.drawable.list_pre);
        FragmentRelation.PERSONAL.setRelation(personalFragment, tabPersonalBtn, R.drawable.my_nor, R.drawable.my_pre);
        // MAIN is also in the hide list; showFragment shows it after the hides in the same
        // transaction.
        showFragment(FragmentRelation.MAIN, FragmentRelation.TASK, FragmentRelation.RUNNING, FragmentRelation.RANK, FragmentRelation.PERSONAL);
        currFragmentRelation = FragmentRelation.MAIN;
        mApp.addActivity(MainActivity.this);

        // Runs verifyAccount on the main thread after 10 * 1000 ms, that is 10 seconds. Its
        // callbacks change views.
        enforcer.enforceMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                verifyAccount();
            }
        }, 10 * 1000);


        // Only "1" creates the beacon manager; any other value leaves beaconManage null, so the
        // later null checks skip every beacon call.
        final String sate = SharedPreferencesUtils.newInstance(this).getSate();
        if ("1".equals(sate)) {
            beaconManage = new PALBeaconManager(this, MainActivity.class, R.drawable.ic_launcher);
        } else if ("0".equals(sate)) {

        }


    }

    /**
     * Runs only for a logged-in user. Frozen sets type 1, opens RunDefaultActivity with rundefault
     * 1 and shows the bottom bar. Not frozen sets type 0 and hides the bar; it reopens
     * RunDefaultActivity with rundefault 0 only if the account was frozen last time. Either answer
     * is then recorded as the last state. Any other code leaves type and the bar unchanged.
     */
    private void verifyAccount() {
        if (uDao.isLogin()) {
            uDao.verifyAccountFrozen(MainActivity.this, new TaskHandler<BaseResponse<Void>>("", true, true) {
                @Override
                public void postErrorDoing(ZWResult<BaseResponse<Void>> result, Exception ex) {
                    super.postErrorDoing(result, ex);
                }

                @Override
                public void postResultDoing(ZWResult<BaseResponse<Void>> result) {
                    super.postResultDoing(result);
                    int code = result.bodyObj.getReturnCode();
                    if (code == ResultCode.ACCOUNT_ISFROZEN.code) {
                        type = 1;

                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this,
                                RunDefaultActivity.class);
                        intent.putExtra("rundefault", 1);
                        startActivity(intent);
                        bottomView.setVisibility(View.VISIBLE);
                        uDao.setLastDongjie(true);
                    } else if (code == ResultCode.ACCOUNT_NOFROZEN.code) {
                        type = 0;
                        if (uDao.isLastDongjie()) {
                            Intent intent = new Intent();
                            intent.setClass(MainActivity.this,
                                    RunDefaultActivity.class);
                            intent.putExtra("rundefault", 0);
                            startActivity(intent);
                        }
                        bottomView.setVisibility(View.GONE);
                        uDao.setLastDongjie(false);
                    }
                }

                @Override
                public ResultCode[] getNonInterceptCodes() {
                    return new ResultCode[]{ResultCode.ACCOUNT_NOFROZEN, ResultCode.ACCOUNT_ISFROZEN};
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored entirely. Request code 36 also clears isFirst.
        if (resultCode == RESULT_OK) {
            if (requestCode == 36) {
                isFirst = false;
            }
            if (beaconManage != null) {
                beaconManage.onActResult(requestCode, resultCode, data);
            }
            // Only the tab currently shown gets the result.
            currFragmentRelation.fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tabHomeBtn) {
                // The marquee text is black for the home and rank tabs and white for the task and
                // personal tabs.
                marqueeTv.setTextColor(getResources().getColor(R.color.black));
                switchFragment(FragmentRelation.MAIN);
            } else if (v == tabTaskBtn) {
                marqueeTv.setTextColor(getResources().getColor(R.color.white));
                switchFragment(FragmentRelation.TASK);
            } else if (v == tabRunningBtn) {
                // The running tab opens a separate activity and does not switch fragments, so
                // currFragmentRelation and the tab icons stay unchanged. type tells it whether the
                // account is frozen.
                Intent intent = new Intent(MainActivity.this, RunningActivity.class);
                intent.putExtra("running", type);
                startActivity(intent);
            } else if (v == tabRankingBtn) {
                marqueeTv.setTextColor(getResources().getColor(R.color.black));
                switchFragment(FragmentRelation.RANK);
            } else if (v == tabPersonalBtn) {
                marqueeTv.setTextColor(getResources().getColor(R.color.white));
                switchFragment(FragmentRelation.PERSONAL);
            } else if (v == marqueeTv) {
                // Opens RunDefaultActivity in its frozen mode (rundefault 1) no matter what the
                // current value of type is.
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, RunDefaultActivity.class);
                intent.putExtra("rundefault", 1);
                startActivity(intent);
            }
        }
    };
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message ends the two-second window in which a second back press exits.
            isExit = false;
        }
    };
    private PALBeaconManager beaconManage;

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so it needs uDao.getAccount() to be non-null whenever a beacon
        // manager exists.
        if (!DCGeneralUtils.isNull(beaconManage)) {
            beaconManage.initPalSdk(String.valueOf(uDao.getAccount().getUserId()),
                    uDao.getAccount().getUsername(),
                    true);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isConsume = true;
        // The back key always goes to exit; any other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截返回
            exit();
            isConsume = false;
        } else {
            isConsume = super.onKeyDown(keyCode, event);
        }
        return isConsume;
    }

    /**
     * 退出程序
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            CustomToast.showLongToast(this, "再按一次退出程序,将不再做计步操作！");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            mApp.delete();
            // mApp.delete() runs first and then the whole process exits.
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (beaconManage != null) {
            beaconManage.disconnect();
        }

    }

    /**
     * Each constant binds a tab's fragment, its button and its normal and selected icon resources.
     * setRelation must be called before select, unSelect or any fragment switch, or those fields
     * are still null.
     */
    enum FragmentRelation {
        MAIN, TASK, RUNNING, RANK, PERSONAL;

        int tagNorRes;

        int tagSelectRes;

        BaseFragment fragment;

        TextView button;

        void setRelation(BaseFragment fragment, TextView button, int tagNorRes, int tagSelectRes) {
            this.fragment = fragment;
            this.button = button;
            this.tagNorRes = tagNorRes;
            this.tagSelectRes = tagSelectRes;
        }

        void select(Resources res) {
            button.setTextColor(Color.parseColor("#FEE124"));
            Drawable drawable = res.getDrawable(tagSelectRes);
            // setCompoundDrawables uses the bounds already set on the drawable, so without
            // setBounds the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            button.setCompoundDrawables(null, drawable, null, null);
        }

        void unSelect(Resources res) {
            button.setTextColor(Color.parseColor("#ffffffff"));
            Drawable drawable = res.getDrawable(tagNorRes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            button.setCompoundDrawables(null, drawable, null, null);
        }
    }

    protected void switchFragment(final FragmentRelation newFragmentRelation) {
        // A second click on the tab that is already shown does nothing.
        if (currFragmentRelation != newFragmentRelation) {
            fragmentOpt(new ZWFragmentActivity.FragmentOperator() {
                @Override
                public void operator(FragmentTransaction trans) {
                    if (currFragmentRelation != null) {
                        currFragmentRelation.unSelect(getResources());

                        // Equal or higher layout level slides the new fragment in from the right;
                        // lower slides it in from the left. For example, going from level 1 to
                        // level 2 uses right_to_left_in.
                        if (newFragmentRelation.fragment.getLayoutLevel() >= currFragmentRelation.fragment.getLayoutLevel()) {
                            trans.setCustomAnimations(R.anim.right_to_left_in, R.anim.right_to_left_out, R.anim.left_to_right_in, R.anim.left_to_right_out);
                        } else {
                            trans.setCustomAnimations(R.anim.left_to_right_in, R.anim.left_to_right_out, R.anim.right_to_left_in, R.anim.right_to_left_out);
                        }
                        trans.hide(currFragmentRelation.fragment);

                    }

                    setCurrFragmentRelation(trans, newFragmentRelation);
                }
            });
        }
    }

    void setCurrFragmentRelation(FragmentTransaction trans, FragmentRelation showFragment) {
        trans.show(showFragment.fragment);
        // The new fragment's onShow runs before the old one's onHide, and the old one is still
        // current until the last line.
        showFragment.fragment.onShow(changeTags.remove(showFragment));
        showFragment.select(getResources());

        if (currFragmentRelation != null) {
            currFragmentRelation.fragment.onHide();
        }
        currFragmentRelation = showFragment;
    }

    protected void showFragment(final FragmentRelation showFragment, final FragmentRelation... hideFragments) {
        fragmentOpt(new ZWFragmentActivity.FragmentOperator() {

            @Override
            public void operator(FragmentTransaction trans) {
                // Each listed fragment is hidden first; the shown fragment comes after, so it wins
                // if it was also listed.
                if (hideFragments != null) {
                    for (FragmentRelation fr : hideFragments) {
                        trans.hide(fr.fragment);
                    }
                }
                setCurrFragmentRelation(trans, showFragment);
            }
        });
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Each location fix is stored in uDao.
        uDao.setLocation(location);

    }

    @Override
    @Subscribe
    public void stepMotorDoing(StepBo mStepBo) {
    }


}
