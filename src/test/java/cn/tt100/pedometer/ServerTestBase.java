package cn.tt100.pedometer;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import cn.tt100.pedometer.server.StubServer;
import cn.tt100.pedometer.util.SharedPreferencesUtils;

/**
 * Runs the app against the server replacement, started in-process on 127.0.0.1:8080, the address
 * that the app's server_url names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		freshPrefs();
		server = new StubServer();
		server.start(8080);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		freshPrefs();
	}

	/** SharedPreferencesUtils keeps one instance for the process; each test starts on its own prefs. */
	static void freshPrefs() throws Exception {
		Field f = SharedPreferencesUtils.class.getDeclaredField("utils");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs the main looper until the condition holds (requests finish on background threads). */
	protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** The next activity that the app started, or null. */
	protected static Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Title and message of the latest dialog that is showing (the app's AlertDialog), or "". */
	protected static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			return "";
		}
		return text(d.findViewById(R.id.txt_title)) + "|" + text(d.findViewById(R.id.txt_msg));
	}

	static String text(Activity act, int id) {
		return text(act.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return text(root.findViewById(id));
	}

	private static String text(View v) {
		return v instanceof TextView ? ((TextView) v).getText().toString() : "";
	}
}
