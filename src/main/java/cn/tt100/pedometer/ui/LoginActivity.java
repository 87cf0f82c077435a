/*
 * Account-and-password login. A tap on the login button disables it for a second and runs login().
 * login() checks both fields and shows a dialog if either is empty, otherwise it sends a User of
 * the APP login type through UserDao. On a SUCCESS return code, the step service starts and
 * MainActivity replaces this screen. The forgotten-password link opens RetrievePasswordActivity.
 */
package cn.tt100.pedometer.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import cn.tt100.pedometer.bo.paras.User;
import cn.tt100.pedometer.service.TaskHandler;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.ui.fragment.NavigateBar;
import cn.tt100.pedometer.util.StringUtil;
import cn.tt100.pedometer.widget.dialog.AlertDialog;

import java.util.List;

/**
 * 账号密码登录
 */
@Controller(idFormat = "login_?", layoutId = R.layout.activity_login)
public class LoginActivity extends BaseFragmentActivity {

	@AutoInject
	NavigateBar navBar;
	@AutoInject
	EditText accountEt, passwordEt;
	@AutoInject(clickSelector = "onClick")
	Button loginBtn;
	@AutoInject(clickSelector = "onClick")
	TextView forgetTv;
	@AutoInject
	ZWThreadEnforcer enforcer;
	@AutoInject
	UserDao uDao;

	OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == loginBtn) {
				loginBtn.setEnabled(false);
				// The re-enable is queued on the main looper and runs after 1000 ms, whether or
				// not the login reply has come back.
				enforcer.enforceMainThreadDelay(new Runnable() {
					@Override
					public void run() {
						loginBtn.setEnabled(true);
					}
				}, 1000); // 避免按钮被重复点击
				login();
			} else if (v == forgetTv) {
				// The typed account is handed on, RetrievePasswordActivity fills it in as the phone.
				Intent intent = new Intent(LoginActivity.this, RetrievePasswordActivity.class);
				intent.putExtra("phone", accountEt.getText().toString().trim());
				startActivity(intent);
			}
		}
	};

	@Override
	protected void initialize() {
		navBar.setTitle(getResources().getString(R.string.login_sign_in));
	}

	@Override
	protected void addListener() {
	}

	protected void login() {
		// The checks strip every space, so an input of only spaces, such as "   ", becomes "" and
		// is rejected.
		String phone = accountEt.getText().toString().replaceAll(" ", "");
		if (StringUtil.isEmpty(phone)) {
			setDialogView("提示", "手机号不能为空", false, null, null);
			return;
		}

		String password = passwordEt.getText().toString().replaceAll(" ", "");
		if (StringUtil.isEmpty(password)) {
			setDialogView("提示", "密码不能为空", false, null, null);
			return;
		}
		// The request carries the trimmed text, not the space-stripped values checked above. For
		// example, "138 0000" passes the check and is sent with its inner space.
		uDao.userLogin(LoginActivity.this, new User(accountEt.getText().toString().trim(),
				passwordEt.getText().toString().trim(), LoginType.APP),
				new TaskHandler<BaseResponse<List<UserInfo>>>() {

					@Override
					public void postResultDoing(ZWResult<BaseResponse<List<UserInfo>>> result) {
						super.postResultDoing(result);
						// Only SUCCESS is acted on here. Any other return code leaves the user on
						// this screen.
						int code = result.bodyObj.getReturnCode();
						if (code == ResultCode.SUCCESS.code) {
							uDao.startStepService(0);
							startActivity(new Intent(LoginActivity.this, MainActivity.class));
							// Finishing removes the login screen, so pressing back in MainActivity
							// does not return here.
							finish();
						}
					}
				});
	}

	void setDialogView(String title, String content, boolean isCancel, OnClickListener mCancelListener,
			OnClickListener mPositiveListener) {
		AlertDialog mDialog = new AlertDialog(LoginActivity.this).builder();
		// Both button labels are passed as empty strings. login() calls this with null listeners
		// and isCancel set to false.
		mDialog.setTitle(title).setMsg(content).setCancelable(isCancel)
				.setNegativeButton("", mCancelListener).setPositiveButton("", mPositiveListener);
		mDialog.show();
	}
}
