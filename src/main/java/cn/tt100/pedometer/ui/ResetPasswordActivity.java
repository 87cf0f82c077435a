/*
 * Lets a logged-in user change their password and then sends them back to login. Startup shows the
 * account nickname when a user is logged in, and the shared click listener either closes the
 * screen or runs the change. The change first checks the three input fields in order and stops
 * with a dialog at the first failure. It then hashes the old and new passwords with a salt and
 * submits them through the user DAO. Only a success reply is acted on: confirming the dialog
 * clears the application data and opens the login screen.
 */
package cn.tt100.pedometer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.util.rest.ZWResult;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.appliction.MyApplication;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.ResultCode;
import cn.tt100.pedometer.bo.paras.ModifyPW;
import cn.tt100.pedometer.service.TaskHandler;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.service.impl.AppData;
import cn.tt100.pedometer.util.CommonUtils;
import cn.tt100.pedometer.util.StringUtil;
import cn.tt100.pedometer.widget.dialog.AlertDialog;

@Controller(idFormat = "rp_?", layoutId = R.layout.activity_reset_password)
public class ResetPasswordActivity extends BaseActivity {

	@AutoInject(clickSelector = "onClick")
	private ImageButton return_btn;
	@AutoInject(clickSelector = "onClick")
	private Button new_pwd_submit_btn;
	@AutoInject
	private TextView user_nickname_value_tv;
	@AutoInject
	private EditText original_pwd_et;// 原密码
	@AutoInject
	private EditText new_pwd_et;
	@AutoInject
	private EditText new_pwd_twice_et;
	@AutoInject
	UserDao uDao;
	@AutoInject
	MyApplication mApp;

	@Override
	protected void initialize() {
		if (uDao.isLogin()) {
			user_nickname_value_tv.setText(uDao.getAccount().getNickname());
		}
	}

	@Override
	protected void addListener() {
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == return_btn) {// 返回
				ResetPasswordActivity.this.finish();
			} else if (v == new_pwd_submit_btn) {// 提交修改
				changePassword();
			}
		}

	};

	/**
	 * Each check returns early after showing its dialog, so the request goes out only when all
	 * four checks pass.
	 */
	protected void changePassword() {
		// Every space is removed, not just the ends, so " ab c1 " is checked as "abc1"; the
		// new-password fields are stripped the same way.
		String oldPwd = original_pwd_et.getText().toString().replaceAll(" ", "");
		if (StringUtil.isEmpty(oldPwd)) {
			setDialogView("再想想", "原密码不对哦！", false, null, null);
			return;
		}

		String firstpwd = new_pwd_et.getText().toString().replaceAll(" ", "");
		if (StringUtil.isEmpty(firstpwd)) {
			setDialogView("密码填写有误", getResources().getString(R.string.new_password_input_first), false,
					null, null);
			return;
		}

		String secondpwd = new_pwd_twice_et.getText().toString().replaceAll(" ", "");
		if (StringUtil.isEmpty(secondpwd)) {
			setDialogView("密码填写有误", getResources().getString(R.string.new_password_input_second), false,
					null, null);
			return;
		}

		// On a mismatch only the confirmation field is cleared, and the first new password is kept
		// for the retry.
		if (!firstpwd.equals(secondpwd)) {
			setDialogView("新密码有误", getResources().getString(R.string.new_password_passworderror),
					false, null, null);
			new_pwd_twice_et.setText(null);
			return;
		}

		// Both bounds are inclusive, so 6 to 15 characters pass: "abc12" (5) is rejected and a
		// 15-character password is accepted.
		if (secondpwd.length() < 6 || secondpwd.length() > 15) {
			setDialogView("密码填写有误", "密码必须以字母开头密码长度需大于等于6位小于15位", true, null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							new_pwd_et.setText("");
							new_pwd_twice_et.setText("");
						}
					});
			return;
		}

		// 密码加密
		String md5OldPwd = CommonUtils.encryption(oldPwd + AppData.MD5_SALT);
		// Both passwords get the same salt appended before hashing, and only the hashes are sent.
		String md5NewPwd = CommonUtils.encryption(secondpwd + AppData.MD5_SALT);

		uDao.modifyPW(this, new ModifyPW(md5OldPwd,md5NewPwd),
				new TaskHandler<BaseResponse<Void>>("正在修改个人密码，请稍等...", false) {

					@Override
					public void postResultDoing(ZWResult<BaseResponse<Void>> result) {
						super.postResultDoing(result);
						// Only the success code is handled here, so any other code shows nothing
						// beyond what the base handler does.
						if (result.bodyObj.getReturnCode() == ResultCode.SUCCESS.code) {
							setDialogView("提示", "修改密码成功！", false, null,
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// mApp.delete() runs before the login screen opens, so
											// the user must sign in again with the new password.
											mApp.delete();
											Intent intent = new Intent(ResetPasswordActivity.this,
													LoginActivity.class);
											startActivity(intent);
											finish();
										}
									});
						}
					}
				});

	}

	/**
	 * Builds a fresh dialog on each call and shows it at once. Both buttons get empty labels, and
	 * a null listener is passed through unchanged.
	 */
	void setDialogView(String title, String content, boolean isCancel,
			View.OnClickListener mCancelListener, View.OnClickListener mPositiveListener) {
		AlertDialog mDialog = new AlertDialog(this).builder();
		mDialog.setTitle(title).setMsg(content).setCancelable(isCancel).setNegativeButton("", mCancelListener)
				.setPositiveButton("", mPositiveListener);
		mDialog.show();
	}
}
