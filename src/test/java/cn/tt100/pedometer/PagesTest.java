/*
 * Opens the app's static, web page and result screens under StoredAccountApp, with preferences
 * wiped before and after each test. Each check reads what a screen shows, the URL its WebView last
 * loaded, or the Intent its button started, all through Robolectric shadows. The open, click,
 * opens and url helpers chain these steps so each check fits on one line.
 */
package cn.tt100.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import cn.tt100.pedometer.bo.dto.UserInfo;
import cn.tt100.pedometer.ui.AboutAppActivity;
import cn.tt100.pedometer.ui.ContactServiceActivity;
import cn.tt100.pedometer.ui.FeedBackActivity;
import cn.tt100.pedometer.ui.MainActivity;
import cn.tt100.pedometer.ui.PhaseMileageActivity;
import cn.tt100.pedometer.ui.ProtocolActivity;
import cn.tt100.pedometer.ui.RecommendFriendActivity;
import cn.tt100.pedometer.ui.RegisterSuccessActivity;
import cn.tt100.pedometer.ui.ResetPwdSuccessActivity;
import cn.tt100.pedometer.ui.SavePersonalInfoSuccessActivity;
import cn.tt100.pedometer.ui.SportDetailActivity;
import cn.tt100.pedometer.ui.SubmitSuccessActivity;
import cn.tt100.pedometer.ui.TaskAchieveActivity;
import cn.tt100.pedometer.ui.UserInfoEditActivity;

/** The screens that show a page, a result, or the app's details; none of them calls the app's server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredAccountApp.class)
public class PagesTest {

	/**
	 * Base of the expected page URLs; TaskAchieveActivity alone is expected to load an https
	 * address.
	 */
	private static final String PAGES = "http://appweb.pedometer.example/";

	@Before
	@After
	public void freshPrefs() throws Exception {
		// Runs before and after each test, so no stored account carries over from one test to the
		// next.
		ServerTestBase.freshPrefs();
	}

	@Test
	public void aboutAndContactShowTheVersionDialAndReturn() {
		AboutAppActivity about = open(AboutAppActivity.class);
		assertEquals("版本 1.0", ServerTestBase.text(about, R.id.about_app_version));
		assertTrue(click(about, R.id.about_return_btn).isFinishing());

		ContactServiceActivity cs = open(ContactServiceActivity.class);
		assertEquals("版本 1.0", ServerTestBase.text(cs, R.id.cs_app_version));
		// The call button only opens the dialer with the number; the screen stays open.
		click(cs, R.id.cs_call_btn);
		Intent dial = Shadows.shadowOf(cs).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", dial.getAction() + " " + dial.getData());
		assertFalse(cs.isFinishing());
		assertTrue(click(cs, R.id.cs_return_btn).isFinishing());
	}

	@Test
	public void pagesLoadInTheirWebViewsAndBackFinishes() throws Exception {
		FeedBackActivity feedback = open(FeedBackActivity.class);
		assertEquals(PAGES + "fankui/index.html", url(feedback, R.id.feedback_webView));
		assertTrue(click(feedback, R.id.feedback_btn_return).isFinishing());

		// The recommend page's query is built from the stored account, so one with
		// StoredAccountApp's id and name is written before the screen opens.
		UserInfo stored = new UserInfo();
		stored.setUserId(StoredAccountApp.USER_ID);
		stored.setUserName(StoredAccountApp.USER_NAME);
		SettingsTest.prefs().putAccountInfo(stored);
		RecommendFriendActivity recommend = open(RecommendFriendActivity.class);
		assertEquals(PAGES + "mingdan/index1.html?ui=1001&un=13800000000", url(recommend, R.id.recommend_friend_content));
		WebView web = (WebView) recommend.findViewById(R.id.recommend_friend_content);
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGES + "mingdan/share.html");
		// EXTRA_INTENT unwraps the ACTION_SEND intent from the chooser that the share link
		// started.
		Intent share = Shadows.shadowOf(recommend).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + " " + recommend.getString(R.string.share_recommend_text),
				share.getAction() + " " + share.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(click(recommend, R.id.recommend_friend_btn_return).isFinishing());

		PhaseMileageActivity mileage = open(PhaseMileageActivity.class);
		assertEquals(PAGES + "lcrank/index2.html?phone=13800000000", url(mileage, R.id.ar_phase_mileage_content));
		assertTrue(click(mileage, R.id.ar_phase_mileage_backs).isFinishing());

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification posted under 1002 must be gone by the time the cancel button finishes
		// TaskAchieveActivity.
		nm.notify(1002, new Notification()); // as a beacon sign-in posts it
		TaskAchieveActivity achieved = open(TaskAchieveActivity.class);
		assertEquals("https://appweb.pedometer.example/end.html", url(achieved, R.id.task_achieve_WebView));
		assertTrue(click(achieved, R.id.task_achieve_cancel).isFinishing());
		assertEquals(0, Shadows.shadowOf(nm).size());

		// Extra 0 is expected to show the protocol title and content, and 1 the statement title
		// and content.
		for (int type : new int[] { 0, 1 }) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProtocolActivity.class)
					.putExtra("protocol", type);
			ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
			int title = type == 0 ? R.string.register_protocol_title : R.string.register_statement_title;
			int content = type == 0 ? R.string.register_protocol_content : R.string.register_statement_content;
			assertEquals(protocol.getString(title) + protocol.getString(content),
					ServerTestBase.text(protocol, R.id.navigate_titleView)
							+ ServerTestBase.text(protocol, R.id.protocol_contentTv));
		}

		assertFalse(open(SportDetailActivity.class).isFinishing());
	}

	@Test
	public void resultScreenButtonsGoWhereTheirCodeSays() {
		RegisterSuccessActivity registered = open(RegisterSuccessActivity.class);
		assertEquals(registered.getString(R.string.register_success),
				ServerTestBase.text(registered, R.id.navigate_titleView));
		assertEquals(MainActivity.class.getName(), opens(click(registered, R.id.ars_homeBtn)));
		assertTrue(registered.isFinishing());
		// The complete button is expected to open UserInfoEditActivity and finish the result
		// screen.
		RegisterSuccessActivity complete = click(open(RegisterSuccessActivity.class), R.id.ars_completeBtn);
		assertEquals(UserInfoEditActivity.class.getName(), opens(complete));
		assertTrue(complete.isFinishing());

		SubmitSuccessActivity submitted = click(open(SubmitSuccessActivity.class), R.id.ass_homeBtn);
		assertEquals(MainActivity.class.getName(), opens(submitted));
		assertTrue(submitted.isFinishing());

		assertTrue(click(open(SavePersonalInfoSuccessActivity.class), R.id.spis_return_btn).isFinishing());
		assertTrue(click(open(SavePersonalInfoSuccessActivity.class), R.id.spis_bottom_back_btn).isFinishing());

		assertTrue(click(open(ResetPwdSuccessActivity.class), R.id.rps_return_btn).isFinishing());
		ResetPwdSuccessActivity reset = click(open(ResetPwdSuccessActivity.class), R.id.rps_homeBtn);
		assertEquals(MainActivity.class.getName(), opens(reset));
		// The reset screen's home button is expected to open MainActivity while the reset screen
		// itself stays unfinished.
		assertFalse(reset.isFinishing());
	}

	private static <T extends Activity> T open(Class<T> type) {
		// setup() runs the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(type).setup().get();
	}

	private static <T extends Activity> T click(T act, int id) {
		// Returns the same activity so the click can be chained with a check.
		act.findViewById(id).performClick();
		return act;
	}

	private static String opens(Activity act) {
		// Takes the next queued started Intent; with none queued, the getComponent call fails on
		// null.
		return Shadows.shadowOf(act).getNextStartedActivity().getComponent().getClassName();
	}

	private static String url(Activity act, int id) {
		return Shadows.shadowOf((WebView) act.findViewById(id)).getLastLoadedUrl();
	}
}
