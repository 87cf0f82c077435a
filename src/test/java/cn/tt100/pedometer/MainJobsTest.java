/*
 * Drives MainActivity's four tabs, the running screen and the web pages they open, against a
 * StubServer that each test restarts with a shiftable clock. The @Before step registers an account
 * dated a day back, logs in through LoginActivity, and keeps both the MainActivity Intent and the
 * step-service Intent that the login started. Each test then builds MainActivity from that Intent,
 * seeds step records on the server with upload, and uses waitUntil because the screens fill from
 * asynchronous requests. Tests that create StepCounterService keep its controller in service so
 * @After can destroy it. Helpers read private fields by reflection, synthesize pull gestures and
 * unpack share choosers.
 */
package cn.tt100.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import cn.quanelia.base.event.ZWEventBus;
import cn.tt100.pedometer.bo.LinePonit;
import cn.tt100.pedometer.bo.StepBo;
import cn.tt100.pedometer.server.StubServer;
import cn.tt100.pedometer.service.impl.AppData;
import cn.tt100.pedometer.ui.LoginActivity;
import cn.tt100.pedometer.ui.MainActivity;
import cn.tt100.pedometer.ui.PersonalInfoActivity;
import cn.tt100.pedometer.ui.RecommendFriendActivity;
import cn.tt100.pedometer.ui.RunDefaultActivity;
import cn.tt100.pedometer.ui.RunningActivity;
import cn.tt100.pedometer.ui.SettingActivity;
import cn.tt100.pedometer.ui.StepCounterService;
import cn.tt100.pedometer.util.CommonUtils;
import cn.tt100.pedometer.widget.CircleProgressView;
import cn.tt100.pedometer.widget.pulltorefresh.PullToRefreshListView;

/**
 * The jobs of the main screen for a user who registered on the server replacement and logged in
 * through LoginActivity; each test opens MainActivity from the Intent that the login started.
 */
@Config(qualifiers = "w360dp-h780dp")
public class MainJobsTest extends ServerTestBase {

	/**
	 * register gets the password already hashed with the app's salt, while the login form gets the
	 * plain PWD.
	 */
	static final String MOBILE = "13900000000", PWD = "secret1";
	/**
	 * Passed to the StubServer, so setting shift dates what the server records relative to now.
	 */
	final ShiftClock clock = new ShiftClock();
	/**
	 * ISO form (yyyy-MM-dd), which is the date prefix the upload timestamps below expect.
	 */
	final String today = LocalDate.now().toString();
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Server user id returned by register; it appears in expected URLs and in the 1004 query.
	 */
	int me;
	Intent mainIntent, stepService;
	ServiceController<StepCounterService> service;

	/** The account is a day old; the login starts the step service and MainActivity. */
	@Before
	public void logIn() throws Exception {
		// The base server is replaced by one that takes clock, so the registration date can be
		// shifted.
		server.stop();
		server = new StubServer(System.getProperty("stubserver.data", "stubs/data"), clock);
		server.start(8080);
		// Registering under a clock one day back makes the account a day old; the shift goes back
		// to zero at once so the login and later uploads use the real time.
		clock.shift = Duration.ofDays(-1);
		me = register(server, 8080, MOBILE, "me", CommonUtils.encryption(PWD + AppData.MD5_SALT));
		clock.shift = Duration.ZERO;

		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_accountEt)).setText(MOBILE);
		((EditText) login.findViewById(R.id.login_passwordEt)).setText(PWD);
		login.findViewById(R.id.login_loginBtn).performClick();
		// The login answers asynchronously; the first started activity is kept as mainIntent, and
		// only after that is the step-service Intent taken from the application's queue.
		waitUntil("login", () -> (mainIntent = nextStarted()) != null);
		assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
		stepService = shadowOf(app).getNextStartedService();
	}

	@After
	public void stopStepService() {
		if (service != null) {
			service.destroy();
		}
	}

	@Test
	public void stepsWalkedCountOnTheScreensAndReachTheServerEvery20() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		main.findViewById(R.id.main_tabTaskBtn).performClick();
		main.findViewById(R.id.main_tabRunningBtn).performClick();
		Activity running = Robolectric.buildActivity(RunningActivity.class, nextStarted()).setup().get();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before the service is created, so it exists when the service
		// starts.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		assertEquals(StepCounterService.class.getName(), stepService.getComponent().getClassName());
		service = Robolectric.buildService(StepCounterService.class, stepService).create();
		// seriveFlag is static: true after create here, and expected false again after destroy
		// below.
		assertTrue(StepCounterService.seriveFlag.get());

		// Twenty rounds, each a 510 ms wall-clock pause and then the events of
		// StepRulesTest.strides(3f, 1); the expected count of 20 means every round yields one
		// step.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(510);
			for (SensorEvent e : StepRulesTest.strides(3f, 1)) {
				shadowOf(sensors).sendSensorEventToListeners(e);
			}
		}
		assertEquals("20", text(main, R.id.ft_stepTv));
		// Worked number: 20 steps × 0.75 = 15.00 on the running screen.
		assertEquals("20 15.00", text(running, R.id.ar_stepTv) + " " + text(running, R.id.ar_distanceTv));
		// Action 1004 with userid asks the server for the user's records; the first entry's
		// stepnumber reaching 20 shows the walked steps were uploaded.
		waitUntil("20 steps on the server", () -> post(8080, "action", 1004, "userid", me)
				.getJSONArray("data").getJSONObject(0).getIntValue("stepnumber") == 20);
		service.destroy();
		service = null;
		assertFalse(StepCounterService.seriveFlag.get());
	}

	@Test
	public void tabsSwitchTheFrozenCheckRuns10SAfterStartAndBackWarns() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		// Each row: tab button, fragment container, unselected icon, selected icon.
		int[][] tabs = { { R.id.main_tabHomeBtn, R.id.main_indexFragment, R.drawable.home_nor, R.drawable.home_pre },
				{ R.id.main_tabTaskBtn, R.id.main_taskFragment, R.drawable.task_nor, R.drawable.task_pre },
				{ R.id.main_tabRankingBtn, R.id.main_rankFragment, R.drawable.list_nor, R.drawable.list_pre },
				{ R.id.main_tabPersonalBtn, R.id.main_personalFragment, R.drawable.my_nor, R.drawable.my_pre } };
		// i runs 1 to 4 and tab is tabs[i % 4], so the clicks go Task, Ranking, Personal and then
		// Home again, each checked against the previous tab tabs[i - 1]; at i = 4, Home is
		// selected and Personal deselected.
		for (int i = 1; i <= tabs.length; i++) {
			int[] tab = tabs[i % tabs.length], last = tabs[i - 1];
			main.findViewById(tab[0]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The selected tab shows #fee124 text, its selected icon and a visible fragment; the
			// previous one goes back to #ffffff, its plain icon and a hidden fragment.
			assertEquals("#fee124 " + tab[3] + " true, #ffffff " + last[2] + " false", tab(main, tab) + ", " + tab(main, last));
		}
		main.findViewById(R.id.main_tabRunningBtn).performClick();
		Intent running = nextStarted();
		assertEquals(RunningActivity.class.getName() + " 0", running.getComponent().getClassName() + " "
				+ running.getIntExtra("running", -1));

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A single back press only shows the exit warning toast.
		assertEquals("再按一次退出程序,将不再做计步操作！", ShadowToast.getTextOfLatestToast());

		// Idling the main looper for 10 s of virtual time runs the check posted after start; its
		// server answer arrives on another thread, hence the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitUntil("frozen: no steps yesterday", () -> main.findViewById(R.id.main_bottomView).getVisibility() == View.VISIBLE);
		assertEquals(1, nextStarted().getIntExtra("rundefault", -1));
		// 4000 steps yesterday is 4000 × 0.75 = 3000 m, the 3 km the next check needs.
		upload(8080, me, LocalDate.now().minusDays(1) + " 20:00:00", 4000);
		MainActivity next = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		// The new activity starts with the bottom view shown, so the GONE below proves the check
		// hid it.
		next.findViewById(R.id.main_bottomView).setVisibility(View.VISIBLE); // as the last check left it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitUntil("not frozen: 3 km yesterday", () -> next.findViewById(R.id.main_bottomView).getVisibility() == View.GONE);
		assertEquals("thaw page after a frozen day", 0, nextStarted().getIntExtra("rundefault", -1));
	}

	@Test
	public void homeTabLoadsTheBannersAndOpensThem() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		PullToRefreshListView list = main.findViewById(R.id.fi_listView);
		ListView rows = list.getRefreshableView();
		// Four rows: the banners clicked below sit at positions 1 to 3.
		waitUntil("banners", () -> rows.getCount() == 4);
		assertEquals("晨跑打卡", text(rows.getChildAt(1), R.id.ili_titleTv));
		// Keeping the first adapter lets the refresh wait require a new adapter, not just the same
		// count.
		Object loaded = rows.getAdapter();
		pull(list, true);
		waitUntil("banners again", () -> rows.getAdapter() != loaded && rows.getCount() == 4);

		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent task = nextStarted();
		// The first banner opens RunDefaultActivity with rundefault 3 and the task URL carrying
		// the user id as index.
		assertEquals(RunDefaultActivity.class.getName() + " 3 http://127.0.0.1:8080/task/run.html?uid=" + me,
				task.getComponent().getClassName() + " " + task.getIntExtra("rundefault", -1) + " " + task.getStringExtra("index"));
		// The encrypted URL holds the current minute, so it is computed before and after the click
		// and either one is accepted in case the minute turned over.
		String before = desUrl();
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		Intent link = nextStarted();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertTrue(link.getDataString(), link.getDataString().equals(before) || link.getDataString().equals(desUrl()));
		rows.performItemClick(rows.getChildAt(3), 3, 3);
		assertEquals("http://127.0.0.1:8080/download/partner.apk", nextStarted().getDataString());
	}

	/**
	 * Builds the expected offers URL: userid, the current minute as yyyyMMddHHmm and a key, joined
	 * as a query string and encrypted with CommonUtils.encryptThreeDESECB.
	 */
	private String desUrl() throws Exception {
		return "http://127.0.0.1:8080/task/offers.html?uid=" + CommonUtils.encryptThreeDESECB("userid=" + me + "&date="
				+ new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + "&key=YOUR_KEY_HERE");
	}

	/** Me: 2000 steps today in 30 min; runner1 2200 steps, runner2..21 40 steps each per number. */
	private void seedRanking() throws Exception {
		// Two 1000-step uploads 30 minutes apart give the user 2000 steps and 30 minutes of
		// running today.
		upload(8080, me, today + " 08:00:00", 1000);
		upload(8080, me, today + " 08:30:00", 1000);
		// Runners are registered with no password; runner1 gets 2200 steps and runner k ≥ 2 gets
		// 40 × k, so runner2 has 80 and runner21 has 840.
		for (int k = 1; k <= 21; k++) {
			int id = register(server, 8080, "1370000000" + k, "runner" + k, null);
			upload(8080, id, today + " 07:00:00", k == 1 ? 2200 : 40 * k);
		}
	}

	@Test
	public void taskTabShowsTheDayTowards3KmAndPagesTheRanking() throws Exception {
		seedRanking();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		main.findViewById(R.id.main_tabTaskBtn).performClick();
		PullToRefreshListView list = main.findViewById(R.id.ft_rankingListView);
		ListView rows = list.getRefreshableView();
		// The list holds one extra row besides the 15 ranked entries of the first page.
		waitUntil("the day and the first page", () -> text(main, R.id.ft_stepTv).equals("2000") && rows.getCount() == 1 + 15);
		CircleProgressView circle = main.findViewById(R.id.ft_circleProgressView);
		// Worked numbers: 2000 steps × 0.75 = 1.50 km, progress 1.50 / 3 = 0.5, 30 minutes, and 15
		// points, the distance in tenths of a kilometre rounded down.
		assertEquals("1.50 0.5 30 2000 15", field(circle, "line2Str") + " " + field(circle, "progressValue") + " "
				+ text(main, R.id.ft_timeTv) + " " + text(main, R.id.ft_stepTv) + " " + text(main, R.id.ft_integralTv));
		// Selecting the last row puts the list at its end, so the pull up below loads the next
		// page.
		rows.setSelection(15);
		shadowOf(Looper.getMainLooper()).idle();
		pull(list, false);
		waitUntil("next page", () -> rows.getCount() == 1 + 20);
		// runner1's 2200 × 0.75 = 1650 m minus the user's 1500 m leaves 150.0 m.
		assertEquals("您还差150.0米即可超越runner1用户", text(main, R.id.ft_surpassTv));
		// without a network the next page fails, and the pull ends
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		// With no active network the page request fails; the pull must enter REFRESHING and then
		// fall back to RESET rather than stay stuck.
		shadowOf(cm).setActiveNetworkInfo(null);
		rows.setSelection(20);
		shadowOf(Looper.getMainLooper()).idle();
		pull(list, false);
		assertEquals("REFRESHING", field(list, "mState").toString());
		waitUntil("failed page ends the pull", () -> field(list, "mState").toString().equals("RESET"));
		shadowOf(cm).setActiveNetworkInfo(wifi);
		rows.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// A pull down from the top reloads the first page, expected here at 10 entries below the
		// extra row.
		pull(list, true);
		waitUntil("first page again", () -> rows.getCount() == 1 + 10);

		main.findViewById(R.id.ft_startBtn).performClick();
		assertEquals(RunDefaultActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void rankTabShowsTopThreeTheListAndMyRowAndShares() throws Exception {
		// one runner today, and no record of mine: one place on the podium and no rank to share
		upload(8080, register(server, 8080, "13600000000", "solo", null), today + " 07:00:00", 100);
		MainActivity before = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		before.findViewById(R.id.main_tabRankingBtn).performClick();
		waitUntil("one runner", () -> text(before, R.id.fr_firstNameTv).equals("solo"));
		// With a single runner the second podium place stays invisible.
		assertEquals(View.INVISIBLE, before.findViewById(R.id.fr_secondLayout).getVisibility());
		before.findViewById(R.id.fr_tabShareImgBtn).performClick();
		// Without a rank of the user's own, sharing shows this dialog instead of a chooser.
		assertEquals("提示|获取不到个人排名，无法分享！", dialogText());

		seedRanking();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		main.findViewById(R.id.main_tabRankingBtn).performClick();
		View tab = main.findViewById(R.id.main_rankFragment);
		ListView rows = main.findViewById(R.id.fr_listView);
		// The user's own row reports second place once the 15 rows are in.
		waitUntil("ranking", () -> rows.getCount() == 15 && text(tab, R.id.rli_rankTv).equals("第2名"));
		// Worked numbers: runner1 2200 steps gives 1.65 km and 16 points, the user 2000 gives 1.50
		// and 15, runner21 840 gives 0.63 and 6.
		assertEquals("runner1 1.65 16, me 1.50 15, runner21 0.63 6", text(tab, R.id.fr_firstNameTv) + " "
				+ text(tab, R.id.fr_firstDistanceTv) + " " + text(tab, R.id.fr_firstIntegralTv) + ", "
				+ text(tab, R.id.fr_secondNameTv) + " " + text(tab, R.id.fr_secondDistanceTv) + " "
				+ text(tab, R.id.fr_secondIntegralTv) + ", " + text(tab, R.id.fr_thirdNameTv) + " "
				+ text(tab, R.id.fr_thirdDistanceTv) + " " + text(tab, R.id.fr_thirdIntegralTv));
		assertEquals("me 1.50 15", text(tab, R.id.rli_userNameTv) + " " + text(tab, R.id.rli_distanceTv) + " "
				+ text(tab, R.id.rli_integralTv));
		main.findViewById(R.id.fr_tabShareImgBtn).performClick();
		// The share text is share_rank_text filled with rank 2, distance "1.50" and 15 points.
		assertEquals(main.getString(R.string.share_rank_text, 2, "1.50", 15), sharedText(nextStarted()));

		Activity friends = Robolectric.buildActivity(RecommendFriendActivity.class).setup().get();
		WebView page = friends.findViewById(R.id.recommend_friend_content);
		// A share.html link handed to the page's WebViewClient is expected to start a share
		// chooser.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://appweb.pedometer.example/share.html");
		assertEquals(main.getString(R.string.share_recommend_text), sharedText(nextStarted()));
	}

	/** The text shared through the chooser that intent opens. */
	static String sharedText(Intent intent) {
		// The chooser wraps an ACTION_SEND intent in EXTRA_INTENT; the asserts fail fast if either
		// action differs.
		assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
		Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void personalTabChartsSevenDaysAndOpensSettingsAndInfo() throws Exception {
		upload(8080, me, today + " 08:00:00", 1000);
		upload(8080, me, today + " 08:30:00", 1000);
		upload(8080, me, LocalDate.now().minusDays(1) + " 08:00:00", 1000);
		// Today 2000 steps, yesterday 1000, three days back 400: 3400 steps in all, 3400 × 0.75 =
		// 2.55 km.
		upload(8080, me, LocalDate.now().minusDays(3) + " 08:00:00", 400);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		main.findViewById(R.id.main_tabPersonalBtn).performClick();
		waitUntil("statistics", () -> text(main, R.id.fp_stepTv).equals("3400"));
		assertEquals("me 2.55 25.0", text(main, R.id.fp_userNameTv) + " " + text(main, R.id.fp_distanceTv) + " "
				+ text(main, R.id.fp_integralTv));
		// Seven points per chart with today last: three days back 400 steps = 300 m = 3 points,
		// yesterday 1000 = 750 m = 7, today 2000 = 1500 m = 15, and every other day 0; the
		// integral total is 3 + 7 + 15 = 25.
		assertEquals("[0.0, 0.0, 0.0, 300.0, 0.0, 750.0, 1500.0][0.0, 0.0, 0.0, 400.0, 0.0, 1000.0, 2000.0]"
				+ "[0.0, 0.0, 0.0, 3.0, 0.0, 7.0, 15.0]", points(main, R.id.fp_distanceChart) + points(main, R.id.fp_stepChart)
				+ points(main, R.id.fp_integralChart));
		main.findViewById(R.id.fp_tabSetImageBtn).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
		main.findViewById(R.id.fp_headImg).performClick();
		assertEquals(PersonalInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private static String points(Activity act, int chart) throws Exception {
		List<Float> values = new ArrayList<Float>();
		// Each chart keeps its values in the private points field; only yVal of each LinePonit is
		// compared.
		for (Object p : (Iterable<?>) field(act.findViewById(chart), "points")) {
			values.add(((LinePonit) p).yVal);
		}
		return values.toString();
	}

	@Test
	public void runningScreenStartsFromTheDayAndFollowsStepsClockAndNetwork() throws Exception {
		// 666 + 666 = 1332 steps over 30 minutes.
		upload(8080, me, today + " 08:00:00", 666);
		upload(8080, me, today + " 08:30:00", 666);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		service = Robolectric.buildService(StepCounterService.class, stepService).create();
		main.findViewById(R.id.main_tabRunningBtn).performClick();
		ActivityController<RunningActivity> screen = Robolectric.buildActivity(RunningActivity.class, nextStarted()).setup();
		RunningActivity running = screen.get();
		waitUntil("day figures", () -> text(running, R.id.ar_stepTv).equals("1332"));
		// Worked numbers: 1332 × 0.75 = 999.00 m, and 0.999 km in half an hour is 1.998, shown as
		// 2.00.
		assertEquals("999.00 米 2.00", distance(running));
		// Each StepBo posted on the event bus adds one step: 1334 × 0.75 = 1000.5 m, so the unit
		// switches to kilometres and shows 1.00.
		ZWEventBus.newInstance().post(new StepBo());
		ZWEventBus.newInstance().post(new StepBo());
		assertEquals("1.00 公里 2.00", distance(running));
		assertEquals("1334", text(running, R.id.ar_stepTv));

		// The screen's clock runs on its own thread, so real time has to pass before the main
		// looper is idled.
		Thread.sleep(1500); // the clock ticks every 300 ms
		shadowOf(Looper.getMainLooper()).idle();
		// The time text is fixed-width and zero-padded, so a string comparison orders it like a
		// duration.
		assertTrue(text(running, R.id.ar_timeTv), text(running, R.id.ar_timeTv).compareTo("00'00''01") >= 0);
		service.destroy();
		service = null;
		String[] shown = { null };
		// Each round waits 1.1 s; two equal readings in a row mean the clock stopped, and the
		// first round always fails because shown starts as null.
		waitUntil("clock stops with the service", () -> {
			String before = shown[0];
			Thread.sleep(1100); // a running clock shows another second by then
			shadowOf(Looper.getMainLooper()).idle();
			shown[0] = text(running, R.id.ar_timeTv);
			return shown[0].equals(before);
		});

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// The connectivity broadcast makes the screen re-check the network after each change to
		// the shadow's active network.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, running.findViewById(R.id.ar_networkInfoView).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(wifi);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, running.findViewById(R.id.ar_networkInfoView).getVisibility());

		// leaving the screen ends its clock
		Thread clock = (Thread) field(running, "thread");
		screen.pause().stop().destroy();
		// Waits up to 2 s for the thread to finish after destroy.
		clock.join(2000);
		assertFalse(clock.isAlive());
	}

	private static String distance(Activity running) {
		return text(running, R.id.ar_distanceTv) + " " + text(running, R.id.ar_distanceMTv) + " "
				+ text(running, R.id.ar_speedTv);
	}

	@Test
	public void runDefaultPagesLoadTheirUrlsGoBackAndShare() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		main.findViewById(R.id.main_marqueeTv).performClick();
		Activity help = Robolectric.buildActivity(RunDefaultActivity.class, nextStarted()).setup().get();
		assertEquals("冻结 http://appweb.pedometer.example/help.html?uid=" + me, text(help, R.id.arg_tabTitleTv) + " "
				+ shadowOf((WebView) help.findViewById(R.id.arg_webview)).getLastLoadedUrl());
		help.findViewById(R.id.arg_shareTv).performClick();
		assertEquals(help.getString(R.string.share_account_text, "me"), sharedText(nextStarted()));
		help.findViewById(R.id.arg_backImageBtn).performClick();
		assertTrue(help.isFinishing());

		Intent thaw = new Intent(app, RunDefaultActivity.class).putExtra("rundefault", 0);
		Activity page = Robolectric.buildActivity(RunDefaultActivity.class, thaw).setup().get();
		WebView web = page.findViewById(R.id.arg_webview);
		// The thaw page URL is set only after the page starts, so it is awaited rather than
		// asserted at once.
		waitUntil("thaw count", () -> "http://appweb.pedometer.example/thaw.html?num=3".equals(shadowOf(web).getLastLoadedUrl()));
		page.findViewById(R.id.arg_backImageBtn).performClick();
		// Going back from the thaw page reports RESULT_OK to its caller.
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());

		Intent done = new Intent(app, RunDefaultActivity.class).putExtra("rundefault", 3).putExtra("index", "http://127.0.0.1:8080/task/run.html?uid=" + me);
		page = Robolectric.buildActivity(RunDefaultActivity.class, done).setup().get();
		assertEquals("完成提醒 http://127.0.0.1:8080/task/run.html?uid=" + me, text(page, R.id.arg_tabTitleTv) + " "
				+ shadowOf((WebView) page.findViewById(R.id.arg_webview)).getLastLoadedUrl());
	}

	/** Pulls v down from its top (or up from its end) by its height, as a finger would. */
	static void pull(View v, boolean down) {
		// Ten moves of a tenth of the height each, 10 ms apart, then the up at 110 ms; for a 600
		// px view pulled down, y goes 0, 60, 120 … 600, and pulled up it runs from 600 back to 0.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, from = down ? 0 : v.getHeight(), by = down ? v.getHeight() : -v.getHeight();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + by * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, from + by, 0));
	}

	/** Text colour, icon, and whether the fragment of the tab shows. */
	private static String tab(MainActivity main, int[] tab) {
		TextView button = main.findViewById(tab[0]);
		// Masking off alpha turns a colour such as 0xfffee124 into "#fee124"; index 1 of the
		// compound drawables is the top icon.
		return String.format("#%06x ", button.getCurrentTextColor() & 0xffffff)
				+ shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId() + " "
				+ main.getSupportFragmentManager().findFragmentById(tab[1]).isVisible();
	}

	static Object field(Object obj, String name) throws Exception {
		return field(obj, obj.getClass(), name);
	}

	/**
	 * Walks from type up through its superclasses so private fields that a parent declares are
	 * found too; if no class up to the top declares the name, the last NoSuchFieldException is
	 * rethrown.
	 */
	static Object field(Object obj, Class<?> type, String name) throws Exception {
		for (Class<?> c = type; ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(obj);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}
}
