/*
 * Checks logging in to an account registered beforehand. The first test expects a wrong password
 * to bring up an error dialog and the right one to start MainActivity, with the stored account
 * shown on the personal info screen. The second test rebuilds the application on the old base
 * context and expects the login to come back from storage, so the launcher goes straight to the
 * main screen. Both tests register first, so the account exists before any login attempt.
 */
package cn.tt100.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cn.tt100.pedometer.appliction.MyApplication;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.ui.LoginActivity;
import cn.tt100.pedometer.ui.MainActivity;
import cn.tt100.pedometer.ui.PersonalInfoActivity;
import cn.tt100.pedometer.ui.SignInActivity;

public class LoginTest extends AccountTestBase {

	private static final String PHONE = "13922223333";

	@Test
	public void loginOpensMainAndRefusesWrongPassword() throws Exception {
		register(PHONE, "secret1");
		LoginActivity act = open(LoginActivity.class, null);
		// The password differs by one character from the registered one; the same activity is
		// reused for the correct attempt below.
		logIn(act, PHONE, "secret2");
		awaitDialog("请求出错啦|登录账号或密码有误");
		logIn(act, PHONE, "secret1");
		awaitStarted(MainActivity.class);
		// the login's account is the stored account that personal info shows, without its password
		assertEquals("跑者", text(open(PersonalInfoActivity.class, null), R.id.pi_user_nickname_value_et));
		// The AccountInfo preferences file must keep no "pwd" key once the login has been stored.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("AccountInfo", 0).contains("pwd"));
	}

	@Test
	public void loginStaysAfterRestart() throws Exception {
		register(PHONE, "secret1");
		logIn(open(LoginActivity.class, null), PHONE, "secret1");
		awaitStarted(MainActivity.class);
		// mAppData is read by reflection so the restarted application's instance can be compared
		// by identity.
		UserDao before = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mAppData");

		// the process ends, and a new one starts
		RuntimeEnvironment.getApplication().onTerminate();
		MyApplication restarted = new MyApplication();
		// attachBaseContext is protected on ContextWrapper, so it is called by reflection; reusing
		// the old base context gives the new application the same stored preferences to restore
		// from.
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		restarted.onCreate();
		UserDao after = ReflectionHelpers.getField(restarted, "mAppData");
		// A different UserDao that still reports a login shows the state was read back from
		// storage, not carried over in memory.
		assertTrue(after != before && after.isLogin());
		assertEquals(before.getAccount().getUserId(), after.getAccount().getUserId());
		assertEquals(PHONE, after.getAccount().getUsername());
		// the launcher goes on to the main screen with the kept account
		SignInActivity launcher = open(SignInActivity.class, null);
		awaitStarted(MainActivity.class);
		assertTrue(launcher.isFinishing());
	}
}
