/*
 * Lets a user who arrived from a QQ or WeChat sign-in either register a phone account linked to
 * that identity or sign in with an existing phone account and password. initialize reads the
 * third-party id and type from the launch intent, and checkThirdLogin asks UserDao whether that
 * identity is already linked. If it is, the activity goes straight to MainActivity; if not, it
 * shows the registration panel. One listener routes taps on the annotated views: the title rows
 * swap panels, the code button checks the phone number is free before requesting an SMS code and
 * starting a 60-second countdown, and the register and login buttons validate input before calling
 * UserDao. Results arrive in TaskHandler.postResultDoing callbacks, which choose the next screen
 * by return code.
 */
package cn.tt100.pedometer.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.util.rest.ZWResult;
import cn.quanelia.base.util.thread.ZWThreadEnforcer;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.ResultCode;
import cn.tt100.pedometer.bo.dto.UserInfo;
import cn.tt100.pedometer.bo.paras.LoginType;
import cn.tt100.pedometer.bo.paras.SendCode;
import cn.tt100.pedometer.bo.paras.User;
import cn.tt100.pedometer.bo.paras.UserRegister;
import cn.tt100.pedometer.bo.paras.VerifyIdentity;
import cn.tt100.pedometer.bo.paras.VerifyUser;
import cn.tt100.pedometer.service.TaskHandler;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.ui.fragment.NavigateBar;
import cn.tt100.pedometer.util.StringUtil;
import cn.tt100.pedometer.widget.dialog.AlertDialog;

import com.umeng.socialize.utils.Log;

import java.util.List;

/**
 * used for register or login
 */
@Controller(layoutId = R.layout.activity_third_part_register_and_login, idFormat = "tprl_?")
public class ThirdPartRegisterAndLoginActivity extends BaseFragmentActivity {

    /**
     * The two title rows act as tabs, and each shows one of the two content rows; clickSelector
     * names the onClick listener field declared below.
     */
    @AutoInject(clickSelector = "onClick")
    private LinearLayout first_login_title_ll, registered_user_title_ll, first_login_content_ll, registered_user_content_ll;

    /**
     * Used only to re-enable the register and login buttons on the main thread after a delay.
     */
    @AutoInject
    ZWThreadEnforcer enforcer;
    @AutoInject(clickSelector = "onClick")
    private Button registerBtn;
    @AutoInject(clickSelector = "onClick")
    private TextView codeBtn;
    @AutoInject(clickSelector = "onClick")
    private Button loginBtn;

    /**
     * Third-party identity sent to verifyThirdLogin, built with an empty password and a login type
     * taken from the type extra.
     */
    private User userTemp;
    /**
     * Created anew each time a code request returns; onDestroy cancels the latest one.
     */
    private CountDownTimer countDownTimer;

    @AutoInject(clickSelector = "onClick")
    private TextView forgetTv, protocolTv, contentTv, statementTv;

    @AutoInject
    UserDao uDao;
    @AutoInject(clickSelector = "onClick")
    ImageView selectedIv, notselectedIv;

    /**
     * Not injected; initialize looks it up by id, and it must be set before checkInputAvaid reads
     * it.
     */
    private CheckBox checkbox;
    /**
     * passwordEt through invcodeEt feed register and its checks, while accountEt and loginpwdEt
     * feed login.
     */
    @AutoInject
    private EditText passwordEt, phoneEt, codeEt, cardnoEt, realnameEt, nameEt, accountEt, loginpwdEt, invcodeEt, recomcodeEt;
    @AutoInject
    NavigateBar navBar;
    /**
     * openid, type and nickName come from the launch intent; type "1" maps to LoginType.QQ and "2"
     * to LoginType.WECHAT in both checkThirdLogin and register.
     */
    private String openid;
    private String type;
    private String nickName;
    private UserRegister userRegister;

    private int status = 0;//标识保持默认

    /**
     * Compares the tapped view by identity against each injected view, and only the first matching
     * branch runs.
     */
    private OnClickListener onClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == first_login_title_ll){
                navBar.setTitle(getResources().getString(R.string.login_register_btn));
                first_login_content_ll.setVisibility(View.VISIBLE);
                registered_user_content_ll.setVisibility(View.GONE);
            }else if (v == registered_user_title_ll){
                navBar.setTitle(getResources().getString(R.string.login_sign_in));
                first_login_content_ll.setVisibility(View.GONE);
                registered_user_content_ll.setVisibility(View.VISIBLE);
            }else if (v == codeBtn) {
                String phone = phoneEt.getText().toString().trim();
                checkUserName(phone);
            } else if (v == registerBtn) {
                // The re-enable is scheduled by time alone, one second after the tap, not when
                // validation or the request ends.
                registerBtn.setEnabled(false);
                enforcer.enforceMainThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        registerBtn.setEnabled(true);
                    }
                } , 1000);  //避免按钮被重复点击
                // Validation runs right away, and register is only reached if every check passes.
                checkInputAvaid();
            } else if (v == forgetTv) {
            } else if (v == loginBtn) {
                loginBtn.setEnabled(false);
                enforcer.enforceMainThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        loginBtn.setEnabled(true);
                    }
                } , 1000);  //避免按钮被重复点击
                login();
            } else if (v == selectedIv) {
                // The two images form a toggle whose only state is which one is visible; tapping
                // the visible one shows the other.
                mcardSwitchToUnSelected();
            } else if (v == notselectedIv) {
                mcardSwitchToSelected();
            } else if (v == protocolTv) {
                // Both protocol and statement links open the same activity, and the extra picks
                // which text it shows.
                Intent intent = new Intent(ThirdPartRegisterAndLoginActivity.this, ProtocolActivity.class);
                intent.putExtra(ProtocolActivity.EXTRA_PROTOCOL, ProtocolActivity.TYPE_PROTOCOL);
                startActivity(intent);
            } else if (v == statementTv) {
                Intent intent = new Intent(ThirdPartRegisterAndLoginActivity.this, ProtocolActivity.class);
                intent.putExtra(ProtocolActivity.EXTRA_PROTOCOL, ProtocolActivity.TYPE_STATEMENT);
                startActivity(intent);
            }
        }

    };


    @Override
    protected void initialize() {
        // The registration tab is the default until the server answer in checkThirdLogin arrives.
        navBar.setTitle(getResources().getString(R.string.login_register_btn));
        contentTv.setText("\t\t您将自动成为主办方示例广场会员并免费获得以会员积分形式发放的20元赛事红包\n"
                +"\t\t请携本人身份证至示例市示例路1号示例广场6F会员中心领取。");
        checkbox = (CheckBox) findViewById(R.id.tprl__checkbox);
        forgetTv.setVisibility(View.GONE);

        // Extras are only read when present; underscores in the id become hyphens before any
        // server call, so "ab_cd" is sent as "ab-cd".
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            openid = getIntent().getStringExtra("opid").replaceAll("_", "-");
            type = getIntent().getStringExtra("type");
            nickName = getIntent().getStringExtra("nickName");
            checkThirdLogin();
        }
    }

    private void checkThirdLogin(){
        if(openid!=null){
            if(type.equalsIgnoreCase("1")){
                userTemp = new User(openid, "", LoginType.QQ);
            }else  if(type.equalsIgnoreCase("2")){
                userTemp = new User(openid, "", LoginType.WECHAT);
            }
            // The progress message shows while the request runs; getNonInterceptCodes returns
            // every ResultCode value as the list of codes the handler is told not to intercept, so
            // postResultDoing sees each return code.
            uDao.verifyThirdLogin(ThirdPartRegisterAndLoginActivity.this, userTemp, new TaskHandler<BaseResponse<List<UserInfo>>>("正在验证用户信息，请稍等...", false) {

                @Override
                public ResultCode[] getNonInterceptCodes() {
                    ResultCode.getResultByCode(ResultCode.LOGIN_INFO_ERROR.code);
                    return ResultCode.values();
                }

                @Override
                public void postResultDoing(ZWResult<BaseResponse<List<UserInfo>>> result) {
                    super.postResultDoing(result);
                    // SUCCESS means the identity is already linked, LOGIN_INFO_ERROR means it is
                    // not and the user must register; any other code leaves the screen unchanged.
                    int code = result.bodyObj.getReturnCode();
                    if(code==ResultCode.SUCCESS.code){
                        navBar.setTitle(getResources().getString(R.string.login_register_btn));
                        first_login_content_ll.setVisibility(View.VISIBLE);
                        registered_user_content_ll.setVisibility(View.GONE);
                        // Disabling both title rows locks the user onto the registration panel.
                        first_login_title_ll.setClickable(false);
                        registered_user_title_ll.setClickable(false);
                        uDao.startStepService(0);
                        Intent intent = new Intent(ThirdPartRegisterAndLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // finish removes this screen, so back from MainActivity does not return
                        // here.
                        finish();
                    }else if(code==ResultCode.LOGIN_INFO_ERROR.code){
                        navBar.setTitle(getResources().getString(R.string.login_register_btn));
                        first_login_content_ll.setVisibility(View.VISIBLE);
                        registered_user_content_ll.setVisibility(View.GONE);
                        // Tabs stay locked here too, so a user whose identity is unlinked can only
                        // register.
                        first_login_title_ll.setClickable(false);
                        registered_user_title_ll.setClickable(false);
                    }
                }
            });


        }

    }

    /**
     * Reads every registration field, builds a UserRegister tied to the third-party id, and sends
     * it; only SUCCESS shows a confirmation dialog.
     */
    protected void register(){

        String phone = phoneEt.getText().toString().trim();
        String  pw = passwordEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        String name = nameEt.getText().toString().trim();
        String realname=realnameEt.getText().toString().trim();
        String identity=cardnoEt.getText().toString().trim();
        String invcode=invcodeEt.getText().toString().trim();
        if(type.equalsIgnoreCase("1")){
            userRegister = new UserRegister(phone, pw, code, name, LoginType.QQ, openid,identity,realname, invcode);
        }else  if(type.equalsIgnoreCase("2")){
            userRegister = new UserRegister(phone, pw, code, name, LoginType.WECHAT, openid,identity,realname, invcode);
        }

        uDao.register(ThirdPartRegisterAndLoginActivity.this,
                userRegister,
                new TaskHandler<BaseResponse<List<UserInfo>>>("正在注册账户，请稍等...", false) {

                    @Override
                    public void postResultDoing(ZWResult<BaseResponse<List<UserInfo>>> result) {
                        super.postResultDoing(result);
                        if (result.bodyObj.getReturnCode() == ResultCode.SUCCESS.code) {
                            // Only the positive button opens UserInfoEditActivity and finishes
                            // this screen; the dialog is cancelable, and cancelling keeps the user
                            // here.
                            setDialogView("提示", "账户注册成功！", true, null, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(ThirdPartRegisterAndLoginActivity.this, UserInfoEditActivity.class));
                                    ThirdPartRegisterAndLoginActivity.this.finish();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void addListener() {
    }

    public void mcardSwitchToSelected() {
        selectedIv.setVisibility(View.VISIBLE);
        notselectedIv.setVisibility(View.GONE);
    }

    public void mcardSwitchToUnSelected() {
        selectedIv.setVisibility(View.GONE);
        notselectedIv.setVisibility(View.VISIBLE);
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // The phone number is read again here rather than passed in from checkUserName.
        String phone = phoneEt.getText().toString().trim();
        uDao.sendCode(ThirdPartRegisterAndLoginActivity.this, new SendCode(phone), new TaskHandler<BaseResponse<Void>>("正在获取验证码，请稍等...", false) {
            @Override
            public void postResultDoing(ZWResult<BaseResponse<Void>> result) {
                super.postResultDoing(result);
                // Called for any result reaching postResultDoing, whatever its return code.
                startCountDown();
            }
        });
    }

    /**
     * 验证码倒计时
     */
    private void startCountDown() {
        // Runs for 60 seconds, ticking once per second.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is the remaining time in milliseconds and integer division
                // truncates, so 59,500 ms shows as "59s". The button stays unclickable until onFinish
                // restores it.
                codeBtn.setText(millisUntilFinished / 1000 + "s");
                // The darker colour and unclickable state mark the countdown; onFinish undoes
                // both.
                codeBtn.setTextColor(getResources().getColor(R.color.lable_blackTextColor_dark));
                codeBtn.setClickable(false);
            }

            @Override
            public void onFinish() {
                codeBtn.setClickable(true);
                codeBtn.setTextColor(getResources().getColor(R.color.lable_blackTextColor));
                // Restores the original label from resources once the 60 seconds pass.
                codeBtn.setText(getString(R.string.register_info_get_code));
            }
        };
        countDownTimer.start();
    }

    /**
     * Signs in with a phone account; checks for empty fields, then sends the credentials with
     * LoginType.APP.
     */
    protected void login(){
        // All spaces are stripped for the empty check, so "   " counts as empty, but the request
        // below sends the trimmed text, so "138 0000" is sent with its inner space.
        String phone = accountEt.getText().toString().replaceAll(" ", "");
        if (StringUtil.isEmpty(phone)) {
            setDialogView("提示", "手机号不能为空", false, null, null);
            return;
        }

        String password = loginpwdEt.getText().toString().replaceAll(" ", "");
        if (StringUtil.isEmpty(password)) {
            setDialogView("提示", "密码不能为空", false, null, null);
            return;
        }
        uDao.userLogin(ThirdPartRegisterAndLoginActivity.this, new User(accountEt.getText().toString().trim(), loginpwdEt.getText().toString().trim(), LoginType.APP), new TaskHandler<BaseResponse<List<UserInfo>>>(){

            @Override
            public void postResultDoing(ZWResult<BaseResponse<List<UserInfo>>> result) {
                super.postResultDoing(result);
                int code = result.bodyObj.getReturnCode();
                if (code == ResultCode.SUCCESS.code) {
                    // Same success path as an already-linked third-party login: start the step
                    // service, open MainActivity, and close this screen.
                    uDao.startStepService(0);
                    startActivity(new Intent(ThirdPartRegisterAndLoginActivity.this, MainActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Checks fields in order (real name, password length, agreement checkbox), shows a dialog for
     * the first failure only, and calls register only when all pass.
     */
    private void checkInputAvaid() {
        cardnoEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        String realName=realnameEt.getText().toString().trim();


        if (StringUtil.isEmpty(realName)) {
            setDialogView("提示", "请输入您的真实姓名！", false, null, null);
        } else if ((password.length() < 6) || (password.length() > 15)) {
            setDialogView("密码填写有误", "密码必须以字母开头密码长度需大于等于6位小于15位",
                    true, null, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            passwordEt.setText("");
                        }
                    });

        } else {
            // The agreement checkbox is checked last, so a missing name or bad password is
            // reported first.
            if (!checkbox.isChecked()) {
                setDialogView("提示",  "请确认您已阅读并同意服务条约！", false, null, null);
            } else {
                 register();
            }
        }
    }

    private void checkCardno(String cardno) {
        // Sends the identity number to the server and calls register when the result is SUCCESS.
        uDao.verifyId(ThirdPartRegisterAndLoginActivity.this, new VerifyIdentity(cardno), new TaskHandler<BaseResponse<Void>>("", true) {
            @Override
            public void postResultDoing(ZWResult<BaseResponse<Void>> result) {
                super.postResultDoing(result);
                Log.e("RegisterActivity", result.bodyObj.getReturnCode() + "");
                int code = result.bodyObj.getReturnCode();
                if (code == ResultCode.SUCCESS.code) {
                    register();
                }
            }
        });
    }
    /**
     * Called with the phone number from the code button; a free number leads to an SMS code
     * request, and a taken number gets a dialog.
     */
    private void checkUserName(String userName) {

        uDao.verifyUser(ThirdPartRegisterAndLoginActivity.this, new VerifyUser(userName), new TaskHandler<BaseResponse<Void>>("", true) {
            @Override
            public ResultCode[] getNonInterceptCodes() {
                // Returns every ResultCode value as the list of codes not to intercept, so
                // USER_EXIST and USER_NO_EXIST both reach postResultDoing.
                ResultCode.getResultByCode(ResultCode.USER_NO_EXIST.code);
                return ResultCode.values();
            }

            @Override
            public void postResultDoing(ZWResult<BaseResponse<Void>> result) {
                super.postResultDoing(result);
                int mCode = result.bodyObj.getReturnCode();
                // Any code other than these two does nothing, and no code is requested.
                if (mCode == ResultCode.USER_NO_EXIST.code) {
                    getVerifyCode();
                } else if (mCode == ResultCode.USER_EXIST.code) {
                    setDialogView("同名啦！", "那么好的名字，可惜晚来一步！", true, null, null);
                }

            }
        });
    }

    /**
     * Shared dialog helper; callers pass null for listeners they do not need, and isCancel sets
     * whether the dialog can be dismissed.
     */
    void setDialogView(String title, String content, boolean isCancel, final OnClickListener mCancelListener, final OnClickListener mPositiveListener) {
        AlertDialog mDialog = new AlertDialog(ThirdPartRegisterAndLoginActivity.this).builder();
        mDialog.setTitle(title).setMsg(content).setCancelable(isCancel).setNegativeButton("", mCancelListener).setPositiveButton("",mPositiveListener);
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null until a code has been sent.
        if (countDownTimer != null) {
            // Cancelling stops further onTick and onFinish calls from updating codeBtn after the
            // activity is gone.
            countDownTimer.cancel();
        }
    }
}
