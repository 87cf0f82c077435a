/*
 * Runs QQ sign-in against the stub server: an unknown openid leads to the register form, which
 * registers a phone account with an SMS code; the same sign-in then goes straight to the main
 * screen; and the screen's own login form logs in with phone and password.
 */
package cn.tt100.pedometer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

import cn.tt100.pedometer.ui.MainActivity;
import cn.tt100.pedometer.ui.SignInActivity;
import cn.tt100.pedometer.ui.ThirdPartRegisterAndLoginActivity;
import cn.tt100.pedometer.ui.UserInfoEditActivity;

public class ThirdPartyLoginTest extends AccountTestBase {

	private static final String PHONE = "13944445555";

	@Test
	public void qqLoginRegistersAnUnknownOpenidAndLogsInAKnownOne() throws Exception {
		ThirdPartRegisterAndLoginActivity act = signInWithQq();
		// The registered-user title stops being clickable, which is read here as the register form
		// being shown.
		waitUntil("register form", () -> !act.findViewById(R.id.tprl_registered_user_title_ll).isClickable());
		type(act, R.id.tprl_phoneEt, PHONE);
		click(act, R.id.tprl_codeBtn);
		waitUntil("SMS code", () -> !server.getSentCodes(PHONE).isEmpty());
		// Registration succeeds only with the last code sent to this mobile.
		type(act, R.id.tprl_codeEt, lastCode(PHONE));
		type(act, R.id.tprl_nameEt, "跑者");
		type(act, R.id.tprl_realnameEt, "张三");
		type(act, R.id.tprl_passwordEt, "secret1");
		check(act, R.id.tprl__checkbox);
		click(act, R.id.tprl_registerBtn);
		awaitDialog("提示|账户注册成功！");
		clickDialogOk();
		awaitStarted(UserInfoEditActivity.class);

		signInWithQq();
		// The account now holds this openid, so the same sign-in logs in instead of registering.
		awaitStarted(MainActivity.class);

		// The screen's own login form logs in with the phone account.
		ThirdPartRegisterAndLoginActivity login = open(ThirdPartRegisterAndLoginActivity.class, null);
		click(login, R.id.tprl_registered_user_title_ll);
		type(login, R.id.tprl_accountEt, PHONE);
		type(login, R.id.tprl_loginpwdEt, "secret1");
		click(login, R.id.tprl_loginBtn);
		awaitStarted(MainActivity.class);
	}

	private static ThirdPartRegisterAndLoginActivity signInWithQq() throws Exception {
		click(open(SignInActivity.class, null), R.id.sia_qqIv);
		Intent started = awaitStarted(ThirdPartRegisterAndLoginActivity.class);
		// the openid and nickname of the platform's profile go on
		String openid = started.getStringExtra("opid");
		// The nickname is "QQ用户" plus the openid's last six characters; an openid shorter than six
		// would throw.
		assertEquals("QQ用户" + openid.substring(openid.length() - 6), started.getStringExtra("nickName"));
		return open(ThirdPartRegisterAndLoginActivity.class, started);
	}
}
