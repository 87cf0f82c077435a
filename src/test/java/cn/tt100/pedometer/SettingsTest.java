/*
 * Drives the settings screen reached from the main screen's personal tab, with StoredAccountApp's
 * account logged in, through its sign-task toggle and confirm dialog, the three rows that start
 * other screens, the auto-record switch, and logout. Each click that starts an activity is read
 * back with nextStarted(), and that intent builds the next activity, so screens get the intents
 * the app itself sends. App state the screens don't show is read by reflection: the toggle's
 * toggleOn, MainActivity's beaconManage and MyApplication's mAppData. The account must be
 * registered before any screen is built, so the server and the stored userId agree.
 */
package cn.tt100.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.tt100.pedometer.appliction.MyApplication;
import cn.tt100.pedometer.server.StubServer;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.ui.AboutAppActivity;
import cn.tt100.pedometer.ui.ContactServiceActivity;
import cn.tt100.pedometer.ui.MainActivity;
import cn.tt100.pedometer.ui.ResetPasswordActivity;
import cn.tt100.pedometer.ui.SettingActivity;
import cn.tt100.pedometer.ui.SignInActivity;
import cn.tt100.pedometer.util.SharedPreferencesUtils;

/** Settings, opened from the personal tab of the main screen, for the stored account. */
@Config(application = StoredAccountApp.class)
public class SettingsTest extends ServerTestBase {

	@Before
	public void registerAccount() throws Exception {
		// The server numbers accounts from 1001 up, so registering first gives this account
		// StoredAccountApp.USER_ID.
		registerStoredAccount(server, "老王");
	}

	@Test
	public void settingsRowsSwitchSignTaskAndLogout() throws Exception {
		// A fresh install has no sign-task state: the toggle is off and its dialog switches the task on.
		SettingActivity first = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
		first.findViewById(R.id.setting_signBtn).performClick();
		// Confirming the first dialog stores "1" as the sign-task state and turns the toggle on.
		clickInDialog(R.id.btn_pos);
		assertEquals("1", prefs().getSate());
		assertTrue(toggleOn(first.findViewById(R.id.setting_signBtn)));

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// With the sign task on, a newly set-up main screen holds a beacon manager; once the task
		// is switched off below, a new one holds none.
		assertNotNull(beaconManager(main.get()));
		SettingActivity set = openSettings(main.get());

		// Each row's click starts one activity, and the class named in that intent is compared.
		assertEquals(ResetPasswordActivity.class.getName(), clickOpens(set, R.id.setting_reset_pwd_rl));
		assertEquals(AboutAppActivity.class.getName(), clickOpens(set, R.id.setting_about_us_rl));
		assertEquals(ContactServiceActivity.class.getName(), clickOpens(set, R.id.setting_contact_service_rl));

		View open = set.findViewById(R.id.setting_switch_btn_open), close = set.findViewById(R.id.setting_switch_btn_close);
		TextView text = (TextView) set.findViewById(R.id.setting_close_auto_record_tv);
		set.findViewById(R.id.setting_switch_btn_ll).performClick();
		// shown() ends each state with a space, so one string holds both button states and the
		// label: the first click hides the open button, shows the close one and swaps the label; a
		// second click turns all three back.
		assertEquals("GONE VISIBLE 打开自动记录步", shown(open) + shown(close) + text.getText());
		set.findViewById(R.id.setting_switch_btn_ll).performClick();
		assertEquals("VISIBLE GONE 关闭自动记录步", shown(open) + shown(close) + text.getText());

		// The sign task: a cancelled dialog keeps "1"; a confirmed one stores "0" and turns the toggle off.
		View toggle = set.findViewById(R.id.setting_signBtn);
		assertTrue(toggleOn(toggle));
		toggle.performClick();
		// Dialog text is compared as title and message joined by a bar, and this dialog has an
		// empty message.
		assertEquals("签到任务提示|", dialogText());
		clickInDialog(R.id.btn_neg);
		assertEquals("1", prefs().getSate());
		assertTrue(toggleOn(toggle));
		toggle.performClick();
		clickInDialog(R.id.btn_pos);
		assertEquals("0", prefs().getSate());
		assertFalse(toggleOn(toggle));
		// Back on the main screen, whose beacon manager starts again with the account.
		main.pause().stop().restart();
		// Stopping and restarting the main screen keeps the user logged in.
		assertTrue(userDao().isLogin());
		assertNull(beaconManager(Robolectric.buildActivity(MainActivity.class).setup().get()));

		// Storing the account info first lets the logout be shown to clear it: the user name reads
		// null afterwards.
		prefs().putAccountInfo(userDao().getAccount());
		set.findViewById(R.id.setting_btn_exit_account).performClick();
		assertEquals("登录提示|是否退出登录？", dialogText());
		clickInDialog(R.id.btn_pos);
		Intent signIn = nextStarted();
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		// Logout finishes both the settings screen and the main screen that opened it.
		assertTrue(set.isFinishing() && main.get().isFinishing());
		assertNull(prefs().getUserName());
		assertFalse(userDao().isLogin());

		// A settings screen built with no main screen behind it still finishes from its return
		// button.
		SettingActivity other = Robolectric.buildActivity(SettingActivity.class).setup().get();
		other.findViewById(R.id.setting_btn_return).performClick();
		assertTrue(other.isFinishing());
	}

	private SettingActivity openSettings(MainActivity main) throws Exception {
		main.findViewById(R.id.main_tabPersonalBtn).performClick();
		// The settings button lives in the personal tab, so the tab must be opened first.
		main.findViewById(R.id.fp_tabSetImageBtn).performClick();
		return Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().get();
	}

	private static String clickOpens(Activity act, int id) {
		act.findViewById(id).performClick();
		return nextStarted().getComponent().getClassName();
	}

	private static String shown(View v) {
		// Any state other than VISIBLE, INVISIBLE included, reads as "GONE ".
		return v.getVisibility() == View.VISIBLE ? "VISIBLE " : "GONE ";
	}

	static void clickInDialog(int id) {
		// Acts on the most recently shown dialog, so it must follow the click that opened it.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static boolean toggleOn(View toggle) throws Exception {
		// getDeclaredField looks only at the view's own runtime class, so a toggleOn field
		// declared on a superclass throws NoSuchFieldException.
		Field f = toggle.getClass().getDeclaredField("toggleOn");
		f.setAccessible(true);
		return f.getBoolean(toggle);
	}

	private static Object beaconManager(MainActivity main) throws Exception {
		Field f = MainActivity.class.getDeclaredField("beaconManage");
		f.setAccessible(true);
		return f.get(main);
	}

	static UserDao userDao() throws Exception {
		Field f = MyApplication.class.getDeclaredField("mAppData");
		f.setAccessible(true);
		return (UserDao) f.get(RuntimeEnvironment.getApplication());
	}

	static SharedPreferencesUtils prefs() {
		return SharedPreferencesUtils.newInstance(RuntimeEnvironment.getApplication());
	}

	/** Registers StoredAccountApp's account on the server (the first account gets its id). */
	static void registerStoredAccount(StubServer server, String nickname) throws Exception {
		assertEquals(StoredAccountApp.USER_ID,
				register(server, 8080, StoredAccountApp.USER_NAME, nickname, "h"));
	}
}
