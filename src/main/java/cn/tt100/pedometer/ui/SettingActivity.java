/*
 * Settings screen. It opens the reset-password, about and contact-service screens, flips an
 * on-screen auto-record switch, and manages the sign-in task toggle. That toggle is stored in
 * SharedPreferences as "1" or "0" and changes only after a confirm dialog. Logout asks first, then
 * clears the session and saved account and returns to SignInActivity. initialize registers the
 * activity with mApp, the same object whose delete() runs on logout.
 */
package cn.tt100.pedometer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.appliction.MyApplication;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.util.SharedPreferencesUtils;
import cn.tt100.pedometer.widget.ToggleButton;
import cn.tt100.pedometer.widget.dialog.AlertDialog;

/**
 * 设置页面
 */
@Controller(idFormat = "setting_?", layoutId = R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @AutoInject(clickSelector = "onClick")
    ImageButton btn_return;
    @AutoInject(clickSelector = "onClick")
    RelativeLayout reset_pwd_rl, contact_service_rl, about_us_rl;
    @AutoInject(clickSelector = "onClick")
    Button btn_exit_account;

    // 开启自动记录
    @AutoInject(clickSelector = "onClick")
    RelativeLayout close_auto_record_rl;
    @AutoInject(clickSelector = "onClick")
    LinearLayout switch_btn_ll;
    @AutoInject
    ImageView switch_btn_close, switch_btn_open;
    @AutoInject
    TextView close_auto_record_tv;
    @AutoInject
    UserDao uDao;
    @AutoInject
    MyApplication mApp;
    @AutoInject(clickSelector = "onClick")
    ToggleButton signBtn;

    @Override
    protected void initialize() {
        mApp.addActivity(this);
        // "1" turns the toggle on and "0" turns it off. Any other stored value leaves the widget
        // in its initial state.
        String state = SharedPreferencesUtils.newInstance(getApplicationContext()).getSate();
        if ("1".equals(state)) {
            signBtn.setToggleOn();
        } else if ("0".equals(state)) {
            signBtn.setToggleOff();
        }
    }

    @Override
    protected void addListener() {

    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == btn_return) {
                finish();
            } else if (v == reset_pwd_rl) {
                // 重置密码跳转
                Intent intent = new Intent(SettingActivity.this, ResetPasswordActivity.class);
                startActivity(intent);
            } else if (v == about_us_rl) {
                // 关于我们跳转
                Intent intent = new Intent(SettingActivity.this, AboutAppActivity.class);
                startActivity(intent);
            } else if (v == contact_service_rl) {
                // 联系客服
                Intent intent = new Intent(SettingActivity.this, ContactServiceActivity.class);
                startActivity(intent);
            } else if (v == switch_btn_ll) {
                // 切换自动记录开关的显示状态和文字
                if (switch_btn_open.getVisibility() == View.VISIBLE) {
                    switch_btn_open.setVisibility(View.GONE);
                    switch_btn_close.setVisibility(View.VISIBLE);
                    close_auto_record_tv.setText("打开自动记录步");
                } else {
                    switch_btn_open.setVisibility(View.VISIBLE);
                    switch_btn_close.setVisibility(View.GONE);
                    close_auto_record_tv.setText("关闭自动记录步");
                }
            } else if (v == btn_exit_account) {
                // 退出登录
                AlertDialog mDialog = new AlertDialog(SettingActivity.this).builder();
                mDialog.setTitle("登录提示").setMsg("是否退出登录？").setCancelable(true)
                        .setNegativeButton("", null)
                        .setPositiveButton("", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                uDao.logOut();
                                SharedPreferencesUtils.newInstance(getApplicationContext())
                                        .clearAccountInfo();
                                mApp.delete();
                                Intent intent = new Intent(SettingActivity.this,
                                        SignInActivity.class);
                                // CLEAR_TOP closes any activities above an existing SignInActivity
                                // in the task, and finish closes this one as well.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();

                            }
                        });
                mDialog.show();

            } else if (v == signBtn) {
                // The toggle and the stored state change only after the dialog is confirmed. An
                // unset stored state counts as off.
                String state = SharedPreferencesUtils.newInstance(getApplicationContext())
                        .getSate();
                if ("1".equals(state)) {
                    stateManager(0);
                } else {
                    stateManager(1);
                }
            }
        }
    };

    /**
     * type 0 means off and 1 means on. Only the positive button applies it, setting the toggle and
     * storing String.valueOf(type), which is "0" or "1", the same values initialize reads.
     * Cancelling leaves both unchanged.
     */
    private void stateManager(final int type) {
        AlertDialog mDialog = new AlertDialog(this).builder();
        mDialog.setTitle("签到任务提示").setCancelable(true).setNegativeButton("", null)
                .setPositiveButton("", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (type == 0) {
                            signBtn.setToggleOff();
                        } else if (type == 1) {
                            signBtn.setToggleOn();
                        }
                        SharedPreferencesUtils.newInstance(getApplicationContext()).setState(
                                String.valueOf(type));
                    }
                });
        mDialog.show();
    }
}
