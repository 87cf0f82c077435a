/*
 * Handles the first step of password recovery by phone. Startup sets the title and prefills the
 * phone field from the "phone" extra. The code button checks the number's format, asks the server
 * to send a code, and on success runs a 60-second countdown that disables the button. The search
 * button only checks that both fields are filled, then hands the phone and code to the
 * new-password screen. The countdown timer is kept in a field so that onDestroy can cancel it.
 */
package cn.tt100.pedometer.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.util.rest.AsyncTaskHandler;
import cn.quanelia.base.util.rest.ZWAsyncTask;
import cn.quanelia.base.util.rest.ZWResult;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.ResultCode;
import cn.tt100.pedometer.bo.paras.SendCode;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.ui.fragment.NavigateBar;
import cn.tt100.pedometer.util.ErrorMessageUtils;
import cn.tt100.pedometer.util.StringUtil;
import cn.tt100.pedometer.util.TextUtil;
import cn.tt100.pedometer.widget.dialog.AlertDialog;

@Controller(idFormat = "arp_?", layoutId = R.layout.activity_retrieve_password)
public class RetrievePasswordActivity extends BaseFragmentActivity {

	@AutoInject
	NavigateBar navBar;
	@AutoInject(clickSelector = "onClick")
	Button searchBtn;
	@AutoInject(clickSelector = "onClick")
	Button emailSearchBtn;
	@AutoInject
	EditText phoneEt;
	@AutoInject
	EditText codeEt;
	@AutoInject(clickSelector = "onClick")
	TextView codeBtn;
	@AutoInject
	UserDao uDao;
	private CountDownTimer countDownTimer;

	@Override
	protected void initialize() {
		navBar.setTitle(getResources().getString(R.string.retrieve_password));
		// Fills the field only when the caller supplied a non-empty number; otherwise the field
		// keeps its layout text.
		String phone = getIntent().getStringExtra("phone");
		if (!TextUtils.isEmpty(phone)) {
			phoneEt.setText(phone);
		}
	}

	@Override
	protected void addListener() {

	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == codeBtn) {// 获取验证码
				getVerifyCode();
			} else if (v == searchBtn) {// 手机搜索
				// Checks only that both fields are non-empty after trimming; the code itself is
				// not checked on this screen.
				if (StringUtil.isEmpty(phoneEt.getText().toString().trim())
						|| StringUtil.isEmpty(codeEt.getText().toString().trim())) {
					setDialogView("提示", "请输入您的手机号和验证码！", false, null, null);
					return;
				}
				// Passes the trimmed phone number and code as the "phone" and "code" extras. This
				// screen stays open beneath the next one.
				Intent intent = new Intent(RetrievePasswordActivity.this,
						NewPasswordActivity.class);
				intent.putExtra("phone", phoneEt.getText().toString().trim());
				intent.putExtra("code", codeEt.getText().toString().trim());
				RetrievePasswordActivity.this.startActivity(intent);
			} else if (v == emailSearchBtn) {// 邮箱搜索

			}
		}

	};

	/**
	 * Returns before any request when TextUtil.isMobileNO rejects the trimmed number, so a bad
	 * number never starts the countdown.
	 */
	private void getVerifyCode() {
		// 1.校验手机号
		String phone = phoneEt.getText().toString().trim();
		if (!TextUtil.isMobileNO(phone)) {
			setDialogView("提示", "您输入的手机号格式不正确！", false, null, null);
			return;
		}
		// 2.发送验证码
		uDao.sendCode(this, new SendCode(phone),
				new AsyncTaskHandler<BaseResponse<Void>>() {

					@Override
					public void setTask(ZWAsyncTask<?> task) {

					}

					@Override
					public void preDoing() {

					}

					@Override
					public void postResult(ZWResult<BaseResponse<Void>> result) {
						// 3.发送成功,开始倒计时
						int code = result.bodyObj.getReturnCode();
						// The countdown starts only after the server confirms the send. Any other
						// return code goes to ErrorMessageUtils, and the button stays clickable.
						if (code == ResultCode.SUCCESS.code) {
							startCountDown();
						} else {
							ErrorMessageUtils.errorMessage(
									RetrievePasswordActivity.this, code, null);
						}
					}

					@Override
					public void postError(
							ZWResult<BaseResponse<Void>> result,
							Exception ex) {
					}

					@Override
					public ZWAsyncTask<?> getTask() {
						return null;
					}

					@Override
					public void afterTaskDoing() {
					}
				});
	}

	/**
	 * 启动倒计时
	 */
	private void startCountDown() {
		// Runs for 60000 ms with a tick every 1000 ms. Integer division turns 59400 ms left into
		// "59s". Each tick keeps the button unclickable and dimmed.
		countDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				codeBtn.setText(millisUntilFinished / 1000 + "s");
				codeBtn.setTextColor(getResources().getColor(
						R.color.lable_blackTextColor_dark));
				codeBtn.setClickable(false);
			}

			@Override
			public void onFinish() {
				// Restores clickability, the normal color and the original label so the user can
				// ask for a new code.
				codeBtn.setClickable(true);
				codeBtn.setTextColor(getResources().getColor(
						R.color.lable_blackTextColor));
				codeBtn.setText(getString(R.string.register_info_get_code));
			}
		};
		countDownTimer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is null until the first successful send. Cancelling it stops ticks from
		// touching codeBtn after the activity is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Shows a new dialog on every call, with empty button labels and the given listeners, which
	 * may be null.
	 */
	void setDialogView(String title, String content, boolean isCancel,
			View.OnClickListener mCancelListener, View.OnClickListener mPositiveListener) {
		AlertDialog mDialog = new AlertDialog(this).builder();
		mDialog.setTitle(title).setMsg(content).setCancelable(isCancel).setNegativeButton("", mCancelListener)
				.setPositiveButton("", mPositiveListener);
		mDialog.show();
	}
}
