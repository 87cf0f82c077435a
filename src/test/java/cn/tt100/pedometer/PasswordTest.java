/*
 * Drives the two password flows through the screens against the stub server: recovering a
 * forgotten password with an SMS code, and changing a known one. Each test ends by logging in with
 * the new password and waiting for the main screen, which shows that the server now accepts it.
 */
package cn.tt100.pedometer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.tt100.pedometer.ui.LoginActivity;
import cn.tt100.pedometer.ui.MainActivity;
import cn.tt100.pedometer.ui.NewPasswordActivity;
import cn.tt100.pedometer.ui.ResetPasswordActivity;
import cn.tt100.pedometer.ui.RetrievePasswordActivity;

public class PasswordTest extends AccountTestBase {

	private static final String PHONE = "13933334444";

	@Test
	public void forgottenPasswordIsReplacedByOneThatLogsIn() throws Exception {
		register(PHONE, "secret1");
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.login_accountEt, PHONE);
		click(login, R.id.login_forgetTv);
		RetrievePasswordActivity retrieve = openStarted(RetrievePasswordActivity.class);
		// The phone typed on the login screen is carried over into the recovery form.
		assertEquals(PHONE, text(retrieve, R.id.arp_phoneEt));
		click(retrieve, R.id.arp_codeBtn);
		// A count of two means the button sent a new code on top of the one already recorded for
		// this phone when it registered; lastCode then takes the newer one.
		waitUntil("SMS code", () -> server.getSentCodes(PHONE).size() == 2);
		type(retrieve, R.id.arp_codeEt, lastCode(PHONE));
		click(retrieve, R.id.arp_searchBtn);

		NewPasswordActivity newPassword = openStarted(NewPasswordActivity.class);
		type(newPassword, R.id.anp_firstPasswordEt, "secret2");
		type(newPassword, R.id.anp_secondPasswordEt, "secret2");
		click(newPassword, R.id.anp_confirmBtn);
		logIn(openStarted(LoginActivity.class), PHONE, "secret2");
		awaitStarted(MainActivity.class);
	}

	@Test
	public void changedPasswordLogsIn() throws Exception {
		register(PHONE, "secret1");
		ResetPasswordActivity act = open(ResetPasswordActivity.class, null);
		type(act, R.id.rp_original_pwd_et, "secret1");
		type(act, R.id.rp_new_pwd_et, "secret2");
		type(act, R.id.rp_new_pwd_twice_et, "secret2");
		click(act, R.id.rp_new_pwd_submit_btn);
		// The change is confirmed with the app's own dialog, which must be dismissed before the
		// login screen is opened.
		awaitDialog("提示|修改密码成功！");
		clickDialogOk();
		logIn(openStarted(LoginActivity.class), PHONE, "secret2");
		awaitStarted(MainActivity.class);
	}
}
