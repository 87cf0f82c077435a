package cn.tt100.pedometer;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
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

	/** The real clock moved by shift. */
	static class ShiftClock extends Clock {
		Duration shift = Duration.ZERO;

		@Override
		public Instant instant() {
			return Instant.now().plus(shift);
		}

		@Override
		public ZoneId getZone() {
			return ZoneId.systemDefault();
		}

		@Override
		public Clock withZone(ZoneId zone) {
			return this;
		}
	}

	/** Posts {keysAndValues...} to the server and returns its reply. */
	static JSONObject post(int port, Object... keysAndValues) throws Exception {
		JSONObject body = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			body.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		try (OutputStream os = con.getOutputStream()) {
			os.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = con.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Registers mobile (pwd: the hash the app sends) with the SMS code the server sent; returns the new id. */
	static int register(StubServer server, int port, String mobile, String nickname, String pwd) throws Exception {
		post(port, "action", 1100, "mobile", mobile);
		return post(port, "action", 101, "mobile", mobile, "code", server.getSentCodes(mobile).get(0), "nickname",
				nickname, "pwd", pwd).getJSONArray("data").getJSONObject(0).getIntValue("userId");
	}

	/** Uploads one record of steps at time ("yyyy-MM-dd HH:mm:ss") as PERSON_LISTDATA. */
	static void upload(int port, int userId, String time, int steps) throws Exception {
		post(port, "action", 1005, "userid", userId, "paramList", "longitude<1.00|latitude<1.00|directionangle<1.00"
				+ "|altitude<1.00|stepnumber<" + steps + "|runduration<" + time);
	}
}
