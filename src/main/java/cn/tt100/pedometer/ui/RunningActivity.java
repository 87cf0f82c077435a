/*
 * Shows a running session: distance, step count, speed and an elapsed-time clock, plus a network
 * banner. initialize reads the "running" extra to show or hide the bottom panel and asks uDao for
 * the user's sport data. When that data arrives, the stored last time becomes the clock's base and
 * the figures are redrawn. A background thread recomputes timer every 300 ms while
 * StepCounterService.seriveFlag reads true, and posts to handler, which redraws timeTv on the UI
 * thread. Between onResume and onPause the activity is on the event bus, so step events redraw the
 * figures from uDao.
 */
package cn.tt100.pedometer.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.annotation.Subscribe;
import cn.quanelia.base.event.ZWEventBus;
import cn.quanelia.base.util.net.ZWNetWorkUtil;
import cn.quanelia.base.util.rest.ZWResult;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.StepBo;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.Ranking;
import cn.tt100.pedometer.bo.dto.ResultCode;
import cn.tt100.pedometer.service.TaskHandler;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.util.StepMotor;
import cn.tt100.pedometer.widget.MarqueeTextView;
import cn.tt100.pedometer.widget.dialog.AlertDialog;

import java.util.List;

/**
 * 跑步中界面
 */
@Controller(idFormat = "ar_?", isMonitorNetwork = true, layoutId = R.layout.activity_running)
public class RunningActivity extends BaseFragmentActivity implements StepMotor {
    @AutoInject
    View view;
    @AutoInject(clickSelector = "onClick")
    ImageButton backImageBtn;
    @AutoInject
    ZWEventBus bus;
    @AutoInject
    UserDao uDao;
    @AutoInject(clickSelector = "onClick")
    MarqueeTextView marqueeTv;
    @AutoInject
    View networkInfoView;
    /**
     * 显示运动距离
     */
    @AutoInject
    TextView distanceTv;
    /**
     * 显示运动距离单位
     */
    @AutoInject
    TextView distanceMTv;
    /**
     * 显示运动步数
     */
    @AutoInject
    TextView stepTv;
    /**
     * 显示运动时间
     */
    @AutoInject
    TextView timeTv;
    @AutoInject
    TextView goalDistanceTv;
    @AutoInject
    TextView speedTv;
    @AutoInject
    LinearLayout bottomView;

    /**
     * Clock thread, created once in initialize and interrupted in onDestroy.
     */
    private Thread thread;
    int StepNumber = 1;// 步数
    /**
     * Elapsed milliseconds shown on timeTv. The clock thread writes it as tempTime plus the time
     * since startTimer, and the handler reads it.
     */
    private long timer = 0;// 移动的时间
    /**
     * Wall-clock milliseconds when initialize started the clock.
     */
    private long startTimer = 0;
    /**
     * Base offset added to the clock. It starts equal to timer (0) and is replaced by
     * uDao.getLastTime() once the sport data arrives.
     */
    private long tempTime = 0;
    /**
     * Value of the "running" extra: 0 hides bottomView, 1 shows it, and any other value keeps the
     * layout's default.
     */
    private int type;

    @Override
    protected void initialize() {
        String str = "由于您没有完成每日3km任务，目前您的账号暂时被处于冻结状态。亲，冻结账号是无法参与抽奖的哦。点击此处可求助好友";
        marqueeTv.setText(str);

        // Without extras, type stays 0 but bottomView keeps its layout visibility, because neither
        // branch runs.
        if (getIntent() != null && getIntent().getExtras() != null) {
            type = getIntent().getIntExtra("running", 0);
            if (type == 0) {
                bottomView.setVisibility(View.GONE);
            } else if (type == 1) {
                bottomView.setVisibility(View.VISIBLE);
            }
        }

        // The progress text is shown while loading. Success rebases the clock and redraws the
        // figures; failure shows a dialog.
        uDao.personData(this, new TaskHandler<BaseResponse<List<Ranking>>>("正在获取用户运动信息,请稍等...", false, true) {

            @Override
            public void postErrorDoing(ZWResult<BaseResponse<List<Ranking>>> result, Exception ex) {
                super.postErrorDoing(result, ex);
                // The dialog cannot be cancelled; its positive button has no listener of its own.
                AlertDialog mDialog = new AlertDialog(RunningActivity.this).builder();
                mDialog.setTitle("提示").setMsg("网络连接错误").setCancelable(false)
                        .setPositiveButton("", null);
                mDialog.show();
            }

            @Override
            public ResultCode[] getNonInterceptCodes() {
                // DATA_NULL is the only code this request lists as not to be intercepted by
                // TaskHandler.
                ResultCode[] codes = {ResultCode.DATA_NULL};
                return codes;
            }

            @Override
            public void postResultDoing(ZWResult<BaseResponse<List<Ranking>>> result) {
                super.postResultDoing(result);
                // Later ticks add this base to the time since start. For example, a last time of
                // 60000 ms and 5 s elapsed give 65000, shown as "00'01''05".
                tempTime = uDao.getLastTime();
                refreshInfo();
            }
        });

        startTimer = System.currentTimeMillis();
        // timer is still 0 here, so the first display reads "00'00''00".
        tempTime = timer;
        timeTv.setText(getFormatTime(timer + tempTime));
        if (thread == null) {
            // 计步服务运行时每300毫秒更新一次计时并通知界面刷新
            thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Each pass sleeps 300 ms. Only when the step service flag reads true does it
                    // recompute timer and post an empty message; otherwise the shown time stays
                    // frozen.
                    while (true) {
                        try {
                            Thread.sleep(300);
                            if (StepCounterService.seriveFlag.get()) {
                                Message msg = new Message();
                                if (startTimer != System.currentTimeMillis()) {
                                    timer = tempTime + System.currentTimeMillis() - startTimer;
                                }
                                handler.sendMessage(msg);
                            }
                        } catch (InterruptedException e) {
                            // onDestroy interrupts the thread: the clock ends with the screen.
                            return;
                        }
                    }
                }
            };
            thread.start();
        }

    }

    /**
     * Turns milliseconds into hh'mm''ss. Each part is padded by prefixing "00" and keeping the
     * last two characters. For example, 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s,
     * shown as "01'02''05"; 100 hours would show as "00".
     */
    private String getFormatTime(long time) {
        long totalSeconds = time / 1000;
        long s = totalSeconds % 60;
        long m = totalSeconds % 3600 / 60;
        long h = totalSeconds / 3600;

        String second = ("00" + s).substring(("00" + s).length() - 2);
        String minute = ("00" + m).substring(("00" + m).length() - 2);
        String hour = ("00" + h).substring(("00" + h).length() - 2);
        return hour + "'" + minute + "''" + second;
    }

    /**
     * Bound through clickSelector "onClick". Back closes the screen; the marquee opens
     * RunDefaultActivity with rundefault = 1.
     */
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == backImageBtn) {
                finish();
            } else if (v == marqueeTv) {
                Intent intent = new Intent();
                intent.setClass(RunningActivity.this, RunDefaultActivity.class);
                intent.putExtra("rundefault", 1);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void addListener() {

    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * updates timeTv on the UI thread. Message contents are ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            timeTv.setText(getFormatTime(timer));
        };

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while in the foreground, so stepMotorDoing refreshes only a visible
        // screen.
        bus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(thread);
        bus.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        thread.interrupt();
    }

    /**
     * Below 1000 the mileage is shown in metres, otherwise in kilometres: 850 shows "850.00" 米,
     * and 1500 shows "1.50" 公里. Speed is always shown with two decimals.
     */
    private void refreshInfo() {
        if (uDao.getCurMileage() < 1000) {
            distanceTv.setText(String.format("%.2f", uDao.getCurMileage()));
            distanceMTv.setText("米");
        } else {
            distanceTv.setText(String.format("%.2f", uDao.getCurMileage() / 1000f));
            distanceMTv.setText("公里");
        }
        stepTv.setText(String.valueOf(uDao.getCurStepNum()));
        speedTv.setText(String.format("%.2f", uDao.getCurSpeed()));
    }

    /**
     * Delivered by the event bus. The StepBo itself is not read; all figures are reread from uDao.
     */
    @Subscribe
    @Override
    public void stepMotorDoing(StepBo mStepBo) {
        refreshInfo();
    }

    @Override
    public void onConnect(ZWNetWorkUtil.NetType type) {
        super.onConnect(type);
        // The network banner is hidden while connected and shown again in onDisConnect.
        networkInfoView.setVisibility(View.GONE);
    }

    @Override
    public void onDisConnect() {
        super.onDisConnect();
        networkInfoView.setVisibility(View.VISIBLE);
    }

}
