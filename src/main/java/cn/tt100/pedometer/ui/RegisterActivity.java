/*
 * Collects registration data and creates an account through UserDao. The code button first asks
 * the server whether the phone number is taken. It requests a verification code only when the
 * reply says the user does not exist, then runs a 60-second countdown on that button. The register
 * button validates real name, password length and the agreement checkbox locally, then sends every
 * field in one request. On a success code, an alert leads to UserInfoEditActivity and this
 * activity finishes.
 */
package cn.tt100.pedometer.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import cn.tt100.pedometer.bo.paras.SendCode;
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

@Controller(idFormat = "register_?", layoutId = R.layout.activity_register)
public class RegisterActivity extends BaseFragmentActivity{
	@AutoInject
	NavigateBar navBar;
	@AutoInject
	ZWThreadEnforcer enforcer;
	@AutoInject
	EditText phoneEt, passwordEt, codeEt, nameEt,realnameEt,cardnoEt,invcodeEt;
	@AutoInject(clickSelector = "onClick")
	TextView contentTv;
	@AutoInject
	CheckBox checkbox;
	@AutoInject(clickSelector = "onClick")
	Button registerBtn;
	@AutoInject(clickSelector = "onClick")
	TextView codeBtn, statementTv,protocolTv;
	@AutoInject
	UserDao uDao;
	private CountDownTimer countDownTimer;
	private String realName;

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == codeBtn) {
				String phone = phoneEt.getText().toString().trim();
				checkUserName(phone);
			} else if (v == registerBtn) {
				// The enforcer re-enables the button one second later on the main thread, so
				// repeated taps within that window start only one check.
				registerBtn.setEnabled(false);
				enforcer.enforceMainThreadDelay(new Runnable() {
					@Override
					public void run() {
						registerBtn.setEnabled(true);
					}
				}, 1000);
				checkInputAvaid();
			} else if (v == protocolTv) {
				Intent intent = new Intent(RegisterActivity.this,ProtocolActivity.class);
				intent.putExtra(ProtocolActivity.EXTRA_PROTOCOL, ProtocolActivity.TYPE_PROTOCOL);
				startActivity(intent);
			}else if(v==statementTv){
				Intent intent = new Intent(RegisterActivity.this,ProtocolActivity.class);
				intent.putExtra(ProtocolActivity.EXTRA_PROTOCOL, ProtocolActivity.TYPE_STATEMENT);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void initialize() {
		navBar.setTitle(getResources().getString(R.string.login_register_btn));
		contentTv.setText("\t\t您将自动成为主办方示例广场会员并免费获得以会员积分形式发放的20元赛事红包\n\t\t请携本人身份证至示例市示例路1号示例广场6F会员中心领取。");
	}

	@Override
	protected void addListener() {

	}
	
	private void getVerifyCode() {
		String phone = phoneEt.getText().toString().trim();
		
		// The countdown starts from the result callback, not when the request is sent.
		uDao.sendCode(this,new SendCode(phone),new TaskHandler<BaseResponse<Void>>("正在获取验证码，请稍等...",false){
			@Override
			public void postResultDoing(
					ZWResult<BaseResponse<Void>> result) {
				super.postResultDoing(result);
				startCountDown();
			}
		});
		
		
	}

	/**
	 * 验证码重新获取倒计时
	 */
	private void startCountDown() {
		// Ticks once a second for 60 seconds. With 42,300 ms left the label reads "42s", because
		// integer division drops the remainder. The button stays unclickable until onFinish
		// restores its text and color.
		countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				codeBtn.setText(millisUntilFinished / 1000 + "s");
				codeBtn.setTextColor(getResources().getColor(R.color.lable_blackTextColor_dark));
				codeBtn.setClickable(false);
			}

			@Override
			public void onFinish() {
				codeBtn.setClickable(true);
				codeBtn.setTextColor(getResources().getColor(R.color.lable_blackTextColor));
				codeBtn.setText(getString(R.string.register_info_get_code));
			}
		};
		countDownTimer.start();
	}

	/**
	 * 检测输入是否符合要求
	 */
	private void checkInputAvaid() {
		// Checks stop at the first failure. Only the password alert gets a positive listener,
		// which clears the password field. A 5- or 16-character password fails, while 6 to 15
		// characters pass. Phone, code, nickname, card number and invite code are not checked
		// here.
		cardnoEt.getText().toString().trim();
		String pw = passwordEt.getText().toString().trim();
		realName = realnameEt.getText().toString().trim();
		if (StringUtil.isEmpty(realName)) {
			setDialogView("提示", "请输入您的真实姓名！", false, null,null);
		} else if (pw.length() < 6	|| pw.length() > 15) {
			setDialogView("密码填写有误", "密码必须以字母开头密码长度需大于等于6位小于15位", true, null,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					passwordEt.setText("");
				}
			});
		} else if (!checkbox.isChecked()) {
			setDialogView("提示", "请确认您已阅读并同意服务条约！", false, null,null);
		} else {
			register();
		}
		
	}

	/**
	 * 校验手机唯一性
	 * @param userName
	 */
	private void checkUserName(String userName) {
		// getNonInterceptCodes returns every ResultCode value. postResultDoing then branches on
		// the reply's return code: not existing requests a code, existing shows an alert, and any
		// other code does nothing.
		uDao.verifyUser(this, new VerifyUser(userName), new TaskHandler<BaseResponse<Void>>("正在验证您的手机号，请稍等...",true){
			@Override
			public ResultCode[] getNonInterceptCodes() {
				ResultCode.getResultByCode(ResultCode.USER_NO_EXIST.code);
				return ResultCode.values();
			}
			@Override
			public void postResultDoing(ZWResult<BaseResponse<Void>> result) {
				super.postResultDoing(result);
				int mCode = result.bodyObj.getReturnCode();
				if(mCode==ResultCode.USER_NO_EXIST.code){
					getVerifyCode();
				}else if(mCode == ResultCode.USER_EXIST.code){
					setDialogView("同名啦！","那么好的名字，可惜晚来一步！", true, null,null);
				}
				
					
			}
		});
		
	}

	/**
	 * 验证身份证
	 * 
	 * @param cardno
	 */
	private void checkCardno(String cardno) {

		// The reply's code is logged, and register runs only when it equals the success code.
		uDao.verifyId(this, new VerifyIdentity(cardno),
				new TaskHandler<BaseResponse<Void>>() {
					@Override
					public void postResultDoing(
							ZWResult<BaseResponse<Void>> result) {
						super.postResultDoing(result);
						Log.e("RegisterActivity",
								"" + result.bodyObj.getReturnCode());
						int code = result.bodyObj.getReturnCode();
						if (code == ResultCode.SUCCESS.code) {
							register();
						} 
					}
				});

	}

	/**
	 * 注册账户
	 */
	protected void register() {
		String phone = phoneEt.getText().toString().trim();
		String pw = passwordEt.getText().toString().trim();
		String code = codeEt.getText().toString().trim();
		String name = nameEt.getText().toString().trim();
		String realname = realnameEt.getText().toString().trim();
		String identity = cardnoEt.getText().toString().trim();
		String invcode = invcodeEt.getText().toString().trim();
		// Sends the trimmed fields with LoginType.APP and a fixed "0". Only a reply carrying the
		// success code shows the alert, whose positive button opens UserInfoEditActivity and
		// finishes this activity.
		uDao.register(
				this,
				new UserRegister(phone, pw, code, name, LoginType.APP, "0",identity,realname,invcode),
				new TaskHandler<BaseResponse<List<UserInfo>>>("正在注册账户，请稍等...",false) {
					@Override
					public void postResultDoing(ZWResult<BaseResponse<List<UserInfo>>> result) {
						super.postResultDoing(result);
						if (result.bodyObj.getReturnCode() == ResultCode.SUCCESS.code) {
							setDialogView("提示", "账户注册成功！",true, null,new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startActivity(new Intent(RegisterActivity.this, UserInfoEditActivity.class));
									finish();
								}
							});
						} 
					}
				});
	}

	/**
	 * Passes empty captions for both buttons and hands both listeners on as given, possibly null.
	 * isCancel only controls setCancelable.
	 */
	void setDialogView(String title, String content,
			 boolean isCancel, View.OnClickListener mCancelListener,View.OnClickListener mPositiveListener) {
		AlertDialog mDialog = new AlertDialog(this).builder();
		mDialog.setTitle(title).setMsg(content)
				.setCancelable(isCancel).setNegativeButton("",mCancelListener)
				.setPositiveButton("", mPositiveListener);
		mDialog.show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick from touching codeBtn after the activity is destroyed. The null
		// check covers leaving before any code was requested.
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
	}
	

}
