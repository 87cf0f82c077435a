/*
 * Walks the registration screen against the stub server: the SMS countdown, the form checks in
 * order, a wrong code, a successful sign-up that leads to the profile form, and a second attempt
 * on the now-taken phone.
 */
package cn.tt100.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Shadows;

import cn.tt100.pedometer.ui.RegisterActivity;
import cn.tt100.pedometer.ui.UserInfoEditActivity;

public class RegisterTest extends AccountTestBase {

	private static final String PHONE = "13911112222";
	private static final String BAD_PASSWORD = "密码填写有误|密码必须以字母开头密码长度需大于等于6位小于15位";

	@Test
	public void registerSendsCodeChecksFormAndRefusesWrongCodeAndTakenPhone() throws Exception {
		RegisterActivity act = open(RegisterActivity.class, null);
		type(act, R.id.register_phoneEt, PHONE);
		click(act, R.id.register_codeBtn);
		// The countdown may already have ticked once, so both 60s and 59s are accepted; the button
		// stays unclickable while it runs.
		waitUntil("countdown", () -> text(act, R.id.register_codeBtn).matches("(60|59)s"));
		assertEquals(1, server.getSentCodes(PHONE).size());
		assertFalse(act.findViewById(R.id.register_codeBtn).isClickable());
		// Advancing the main looper by 60 seconds ends the countdown and restores the button's
		// label.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(act.getString(R.string.register_info_get_code), text(act, R.id.register_codeBtn));

		click(act, R.id.register_registerBtn);
		assertEquals("提示|请输入您的真实姓名！", dialogText());
		type(act, R.id.register_realnameEt, "张三");
		// Too short (5 characters) and too long (16); the message asks for at least 6 and fewer
		// than 15.
		for (String pw : new String[] { "abc12", "abcdefghijklmnop" }) {
			type(act, R.id.register_passwordEt, pw);
			click(act, R.id.register_registerBtn);
			assertEquals(BAD_PASSWORD, dialogText());
		}
		type(act, R.id.register_passwordEt, "secret1");
		click(act, R.id.register_registerBtn);
		assertEquals("提示|请确认您已阅读并同意服务条约！", dialogText());

		// This picks a code that cannot equal the one sent, so the server refuses it.
		sendRegisterForm(act, PHONE, "000000".equals(lastCode(PHONE)) ? "111111" : "000000", "secret1");
		awaitDialog("请求出错啦|短信验证码错误");
		sendRegisterForm(act, PHONE, lastCode(PHONE), "secret1");
		awaitDialog("提示|账户注册成功！");
		clickDialogOk();
		awaitStarted(UserInfoEditActivity.class);

		RegisterActivity again = open(RegisterActivity.class, null);
		type(again, R.id.register_phoneEt, PHONE);
		click(again, R.id.register_codeBtn);
		awaitDialog("同名啦！|那么好的名字，可惜晚来一步！");
		sendRegisterForm(again, PHONE, lastCode(PHONE), "secret1");
		awaitDialog("请求出错啦|手机号已经存在");
	}
}
