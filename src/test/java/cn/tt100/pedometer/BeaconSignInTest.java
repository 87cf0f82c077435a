/*
 * Runs the beacon sign-in flow in Robolectric. MainActivity asks for Bluetooth and binds
 * PALScanService; the test feeds a built scan record into the service's callback, and the server's
 * answer becomes a notification and a recorded sign-in. Each test turns the sign task on before
 * and clears it after. Further tests cover binding to an already running service, keeping a beacon
 * seen while a request is open, WebViewActivity loading its URL, iBeacon parsing, and that outside
 * the configured hours nothing is asked or scanned.
 */
package cn.tt100.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import com.belmelia.sdkdemo.PALBeaconManager;
import com.belmelia.sdkdemo.WebViewActivity;
import com.belmelia.sdkdemo.adapter.WebViewAdapter;
import com.belmelia.sdkdemo.entity.iBeaconClass;
import com.belmelia.sdkdemo.service.PALScanService;

import cn.tt100.pedometer.server.StubServer;
import cn.tt100.pedometer.ui.MainActivity;
import cn.tt100.pedometer.util.SharedPreferencesUtils;

/** The beacon sign-in task: MainActivity with sign-task state "1" against the server replacement. */
@Config(application = StoredAccountApp.class)
public class BeaconSignInTest extends ServerTestBase {

	/** The second beacon of stubs/data/beacons.json. */
	static final String UUID = "fda50693-a4e2-4fb1-afcf-c6eb07647825";

	/**
	 * Both are set in signTaskOn before each test. radio is the shadowed adapter whose enabled
	 * flag the tests switch.
	 */
	Application app;
	BluetoothAdapter radio;

	@Before
	public void signTaskOn() {
		app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.newInstance(app).setState("1");
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		radio = app.getSystemService(BluetoothManager.class).getAdapter();
	}

	@After
	public void signTaskOff() {
		SharedPreferencesUtils.newInstance(app).setState(null);
	}

	@Test
	public void scannedBeaconOfTheServerBecomesANotificationWithItsUrl() throws Exception {
		// Starting with Bluetooth off is what leads MainActivity to ask for it. The test then
		// grants that request.
		shadowOf(radio).setEnabled(false);
		// Robolectric creates no service on bind: the test gives the binding the real service.
		final ServiceController<PALScanService> service = Robolectric.buildService(PALScanService.class);
		Intent bind = new Intent(app, PALScanService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, PALScanService.class), service.get().onBind(bind));

		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil("the request to enable Bluetooth",
				() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
		shadowOf(radio).setEnabled(true);
		// The radio is enabled before RESULT_OK is delivered, as with a real grant, so Bluetooth
		// is already on when the result is handled.
		shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null);

		waitUntil("the scan service bound", () -> !shadowOf(app).getBoundServiceConnections().isEmpty());
		// The service's onCreate runs only now, after MainActivity has bound it. The next wait
		// then finds its callback registered with the radio.
		service.create();
		waitUntil("the scan", () -> shadowOf(radio).getLeScanCallbacks().contains(service.get().mLeScanCallback));
		// Delivers one advertisement straight to the callback, as the adapter would on a hit:
		// company 0x4c, major 10001, minor 2.
		service.get().mLeScanCallback.onLeScan(radio.getRemoteDevice("00:11:22:33:44:55"), -60,
				record(0x4c, 10001, 2));

		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// 1002 is the bcnid the server answers for this beacon, and it also serves as the
		// notification id.
		waitUntil("the notification", () -> shadowOf(nm).getNotification(1002) != null);
		service.destroy();
		Notification note = shadowOf(nm).getNotification(1002);
		assertEquals("会员中心", note.extras.getString(Notification.EXTRA_TITLE));
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// the account's name, also after Bluetooth was enabled
		assertEquals("http://127.0.0.1:8080/beacon/page.html?bcnid=1002&username=" + StoredAccountApp.USER_NAME,
				open.getStringExtra("url"));
		// The server logged exactly one sign-in under 1001, for beacon 1002.
		assertEquals(Arrays.asList("1002"), server.getSignIns("1001"));
	}

	@Test
	public void aScanServiceRunningElsewhereIsBoundToo() throws Exception {
		shadowOf(radio).setEnabled(true);
		ServiceController<PALScanService> service = Robolectric.buildService(PALScanService.class).create();
		Intent bind = new Intent(app, PALScanService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, PALScanService.class), service.get().onBind(bind));
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, PALScanService.class);
		// Lists the scan service as already running, so the path for an existing service is the
		// one exercised. The wait then checks that the manager holds this same instance.
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The field is read by reflection, so its name must match MainActivity's field or getField
		// fails.
		PALBeaconManager manager = ReflectionHelpers.getField(main, "beaconManage");
		waitUntil("the scan service bound", () -> manager.getPALScanService() == service.get());
		service.destroy();
	}

	@Test
	public void aBeaconSeenWhileTheRequestRunsIsKeptForTheNext() throws Exception {
		PALScanService service = Robolectric.buildService(PALScanService.class).create().get();
		BluetoothDevice device = radio.getRemoteDevice("00:11:22:33:44:55");
		// When message 13 arrives, the listener adds a sighting of the same beacon with minor 3
		// while the first request is still being handled.
		service.setBeaconInfoListener(msg -> {
			if (msg.what == 13) { // the reply is in: the scan goes on meanwhile
				service.mLeScanCallback.onLeScan(device, -60, record(0x4c, 10001, 3));
			}
		});
		service.mLeScanCallback.onLeScan(device, -60, record(0x4c, 10001, 2));
		// beaconInfo drops minor 2 once its request is done. The assertion then expects only minor
		// 3 left, showing that the sighting made during the request survived.
		waitUntil("the request sent", () -> service.beaconInfo.values().stream().noneMatch(b -> b.minor == 2));
		assertEquals(Arrays.asList(3), service.beaconInfo.values().stream().map(b -> b.minor).collect(Collectors.toList()));
		service.onDestroy();
	}

	@Test
	public void webViewActivityOpensTheIntentsUrl() {
		String url = "http://127.0.0.1:8080/beacon/page.html?bcnid=1001";
		Activity web = Robolectric.buildActivity(WebViewActivity.class,
				new Intent(app, WebViewActivity.class).putExtra("url", url)).setup().get();
		// The shadow records the last URL passed to loadUrl on the WebView found under
		// WebViewAdapter's id.
		WebView view = web.findViewById(WebViewAdapter.WEB_VIEW_MAIN);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void iBeaconParsingRefusesAnotherCompanysRecord() {
		// Company 0x59 fails the 0x4C check, so the parser walks past the record and returns null.
		// The device is never read, so null is passed for it.
		assertNull(iBeaconClass.beaconFromLeScan(null, -60, record(0x59, 10001, 2)));
	}

	@Test
	public void outsideTheHoursNeitherAsksForBluetoothNorScans() throws Exception {
		// Copies stubs/data into a temp directory with beacons.json's 23:59:59 replaced by
		// 00:00:00, putting the current time outside the beacons' hours. The server is then
		// restarted on 8080 over that copy.
		File data = Files.createTempDirectory("beacons").toFile();
		for (String f : new String[] { "banners.json", "versions.json" }) {
			Files.copy(Paths.get("stubs/data", f), new File(data, f).toPath());
		}
		String beacons = new String(Files.readAllBytes(Paths.get("stubs/data/beacons.json")), "UTF-8");
		Files.write(new File(data, "beacons.json").toPath(),
				beacons.replace("23:59:59", "00:00:00").getBytes("UTF-8"));
		server.stop();
		server = new StubServer(data.getPath(), Clock.systemDefaultZone());
		server.start(8080);
		shadowOf(radio).setEnabled(false);

		// Snapshots the existing threads so that only threads started during MainActivity's setup
		// are joined, each for up to 10 s.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the hours request runs on a thread of its own: wait for it to end
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Thread-N is the default name that new Thread() gives a thread created without a
			// name.
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				t.join(10000);
			}
		}
		// Runs whatever the finished thread posted to the main looper before checking that no
		// Bluetooth request started and no service was bound.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	/** A 62-byte scan record: flags, then manufacturer data of company (0x4c Apple) in the iBeacon layout. */
	static byte[] record(int company, int major, int minor) {
		byte[] r = new byte[62];
		// Bytes 0 to 2 are the flags structure (length 2, type 1, value 6). Byte 3 is length 26
		// and byte 4 type 0xff; bytes 5 and 6 carry the company id, and bytes 7 and 8 carry 0x02
		// and 0x15. The UUID fills 9 to 24, major and minor fill 25 to 28, and byte 29 follows
		// minor. The zero byte at 30 ends the parse.
		byte[] head = { 2, 1, 6, 26, (byte) 0xff, (byte) company, 0, 2, 0x15 };
		System.arraycopy(head, 0, r, 0, head.length);
		String hex = UUID.replace("-", "");
		for (int i = 0; i < 16; i++) {
			r[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		// Stored big-endian: 10001 is 0x2711, so r[25] is 0x27 and r[26] is 0x11. Each byte cast
		// keeps only the low 8 bits.
		r[25] = (byte) (major >> 8);
		r[26] = (byte) major;
		r[27] = (byte) (minor >> 8);
		r[28] = (byte) minor;
		r[29] = (byte) 0xc5;
		return r;
	}
}
