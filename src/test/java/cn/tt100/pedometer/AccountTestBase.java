package cn.tt100.pedometer;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.tt100.pedometer.ui.LoginActivity;
import cn.tt100.pedometer.ui.RegisterActivity;

/** Drives the account screens: opens them, types, clicks, and follows the screens they start. */
public abstract class AccountTestBase extends ServerTestBase {

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the app starts an activity of this type and returns its Intent. */
	protected static Intent awaitStarted(Class<? extends Activity> type) throws Exception {
		Intent[] found = new Intent[1];
		waitUntil(type.getSimpleName(), () -> {
			for (Intent i; found[0] == null && (i = nextStarted()) != null; ) {
				boolean match = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName());
				found[0] = match ? i : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Opens the activity of this type that the app starts next, from its Intent. */
	protected static <T extends Activity> T openStarted(Class<T> type) throws Exception {
		return open(type, awaitStarted(type));
	}

	protected static void type(Activity act, int id, String text) {
		((TextView) act.findViewById(id)).setText(text);
	}

	protected static void click(Activity act, int id) {
		act.findViewById(id).performClick();
	}

	protected static void check(Activity act, int id) {
		((CheckBox) act.findViewById(id)).setChecked(true);
	}

	protected static void awaitDialog(String titleAndMessage) throws Exception {
		waitUntil(titleAndMessage, () -> dialogText().equals(titleAndMessage));
	}

	protected static void clickDialogOk() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
	}

	protected String lastCode(String phone) {
		List<String> codes = server.getSentCodes(phone);
		return codes.get(codes.size() - 1);
	}

	/** Fills RegisterActivity's form (nickname 跑者, real name 张三, agreement checked) and sends it. */
	protected static void sendRegisterForm(RegisterActivity act, String phone, String code, String pw) {
		type(act, R.id.register_phoneEt, phone);
		type(act, R.id.register_codeEt, code);
		type(act, R.id.register_nameEt, "跑者");
		type(act, R.id.register_realnameEt, "张三");
		type(act, R.id.register_passwordEt, pw);
		check(act, R.id.register_checkbox);
		click(act, R.id.register_registerBtn);
	}

	/** Registers through RegisterActivity, up to its success dialog. */
	protected void register(String phone, String pw) throws Exception {
		RegisterActivity act = open(RegisterActivity.class, null);
		type(act, R.id.register_phoneEt, phone);
		click(act, R.id.register_codeBtn);
		waitUntil("SMS code", () -> !server.getSentCodes(phone).isEmpty());
		sendRegisterForm(act, phone, lastCode(phone), pw);
		awaitDialog("提示|账户注册成功！");
	}

	protected static void logIn(LoginActivity act, String phone, String pw) {
		type(act, R.id.login_accountEt, phone);
		type(act, R.id.login_passwordEt, pw);
		click(act, R.id.login_loginBtn);
	}
}
