/*
 * Exercises the personal-info screen for the stored account. Before each test, that account is
 * registered on the stub server and its local account info is seeded. Each test then edits and
 * saves, and reads the outcome back both from the server (action 1200) and from the stored prefs.
 * The main test goes from the personal tab through the gender sheet, the gallery, the camera and
 * the crop, then saves and checks that the tab reloads. The other tests check that a save without
 * a gender pick keeps the stored gender, and the order in which saving refuses bad input.
 */
package cn.tt100.pedometer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tt100.pedometer.bo.dto.UserInfo;
import cn.tt100.pedometer.ui.MainActivity;
import cn.tt100.pedometer.ui.PersonalInfoActivity;
import cn.tt100.pedometer.ui.UserInfoEditActivity;

/** Personal info, opened from the personal tab, for the stored account known to the server. */
@Config(application = StoredAccountApp.class)
public class PersonalInfoTest extends ServerTestBase {

	/** A card number with a valid check character. */
	static final String CARD = "11010519491231002X";

	@Before
	public void registerAccount() throws Exception {
		// The server copy starts with nickname 老王, so a save that never reaches the server leaves
		// that nickname in place.
		SettingsTest.registerStoredAccount(server, "老王");
		UserInfo stored = new UserInfo();
		stored.setUserName(StoredAccountApp.USER_NAME);
		stored.setNickname("老王");
		stored.setDescribe("每天走");
		stored.setGender(1);
		// Gender 1 is what the screen shows as 女, as the first assertion of the main test
		// confirms.
		SettingsTest.prefs().putAccountInfo(stored);
	}

	@Test
	public void editPictureGenderAndSaveThenPersonalTabReloads() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tabPersonalBtn).performClick();
		final TextView name = (TextView) main.findViewById(R.id.fp_userNameTv);
		waitUntil("personal tab", () -> "老王".equals(name.getText().toString()));
		main.findViewById(R.id.fp_headImg).performClick();
		// The avatar tap starts the info screen for a result; the same intent builds that screen
		// and is later fed back to main to make the tab reload.
		ShadowActivity.IntentForResult forResult = Shadows.shadowOf(main).getNextStartedActivityForResult();
		final PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, forResult.intent)
				.setup().get();
		assertEquals("老王 每天走 女", text(info, R.id.pi_user_nickname_value_et) + " "
				+ text(info, R.id.pi_signature_value_et) + " " + text(info, R.id.pi_sex_value_tv));

		info.findViewById(R.id.pi_sex_rl).performClick();
		ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// buttons gathers each Button's text followed by a space, so trim drops only the last
		// space.
		assertEquals("男 女 保密 取消", buttons(sheet).trim());
		byText(sheet, "保密").performClick();
		// Picking 保密 is later stored on the server as gender 2, while 女 reads back as 1.
		assertEquals("保密", text(info, R.id.pi_sex_value_tv));

		// The camera's picture comes back through the crop, into the picker's file.
		info.findViewById(R.id.pi_headImg).performClick();
		View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.pp_galleryBtn).performClick();
		// nextStarted consumes the gallery request, so the next started activity is the camera's.
		assertEquals(Intent.ACTION_GET_CONTENT, nextStarted().getAction());
		pop.findViewById(R.id.pp_takePhotoBtn).performClick();
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri file = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Returning the camera result with no data is enough to start the crop step.
		Shadows.shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The 60×40 JPEG is written to the camera's output path before the crop result arrives,
		// because the screen then reads the picture from that file.
		try (FileOutputStream os = new FileOutputStream(file.getPath())) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		Shadows.shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		// A width of 60 shows that the drawable came from the file just written.
		assertEquals(60, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.pi_headImg)).getDrawable())
				.getBitmap().getWidth());

		((TextView) info.findViewById(R.id.pi_user_nickname_value_et)).setText("小李");
		((TextView) info.findViewById(R.id.pi_cardno_et)).setText(CARD);
		info.findViewById(R.id.pi_info_save_btn).performClick();
		// Saving waits on the server, so the test polls until the screen finishes and then checks
		// its result code.
		waitUntil("saved", info::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(info).getResultCode());

		JSONObject user = post(8080, "action", 1200, "username", StoredAccountApp.USER_NAME)
				.getJSONArray("data").getJSONObject(0);
		// The picture key the server stored must also be the one kept in prefs, which ties the
		// upload to both copies.
		String key = user.getString("headImg");
		assertEquals("小李 每天走 2 " + CARD, user.getString("nickname") + " " + user.getString("describe") + " "
				+ user.getIntValue("gender") + " " + user.getString("cardNo"));
		assertEquals("小李 " + key + " " + StoredAccountApp.USER_ID, SettingsTest.prefs().getNickName() + " "
				+ SettingsTest.prefs().getHeadImg() + " " + SettingsTest.prefs().getUserID());

		// The personal tab, and the profile screen by its key, show the uploaded picture (60 wide,
		// unlike the default icon and the failure image).
		Shadows.shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, null);
		// After the result, the tab reloads the nickname, here 小李, asynchronously.
		waitUntil("reload", () -> "小李".equals(name.getText().toString()));
		shows60Wide((ImageView) main.findViewById(R.id.fp_headImg));
		shows60Wide((ImageView) Robolectric.buildActivity(UserInfoEditActivity.class).setup().get()
				.findViewById(R.id.userinfoedit_headImg));
	}

	@Test
	public void savingWithoutPickingKeepsTheStoredGender() throws Exception {
		// Storing a picture key lets this save go ahead without a new picture; the last test shows
		// that a save with no picture is refused.
		RuntimeEnvironment.getApplication().getSharedPreferences("AccountInfo", 0).edit().putString("headImg", "head")
				.commit();
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		((TextView) info.findViewById(R.id.pi_user_nickname_value_et)).setText("小李");
		info.findViewById(R.id.pi_info_save_btn).performClick();
		waitUntil("saved", info::isFinishing);
		// "1 1" means gender 1 on the server and 1 in prefs, so the seeded value survived the
		// save.
		assertEquals("1 1", post(8080, "action", 1200, "username", StoredAccountApp.USER_NAME).getJSONArray("data")
				.getJSONObject(0).getIntValue("gender") + " " + SettingsTest.prefs().getSex());
	}

	/**
	 * Picture loading is asynchronous, so this polls; width 60 tells the uploaded image apart from
	 * the default icon and the failure image.
	 */
	private static void shows60Wide(ImageView head) throws Exception {
		waitUntil("picture", () -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 60);
	}

	@Test
	public void savingRefusesMissingFieldsBadCardNoPictureAndFailedUpload() throws Exception {
		// Saving checks fields in order: nickname, self-introduction, card number, then picture;
		// each step fills in the field the previous step left empty.
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		TextView nick = (TextView) info.findViewById(R.id.pi_user_nickname_value_et);
		TextView intro = (TextView) info.findViewById(R.id.pi_signature_value_et);
		TextView card = (TextView) info.findViewById(R.id.pi_cardno_et);
		View save = info.findViewById(R.id.pi_info_save_btn);
		nick.setText("");
		save.performClick();
		assertEquals("用户昵称不能为空", ShadowToast.getTextOfLatestToast());
		nick.setText("小李");
		intro.setText("");
		save.performClick();
		assertEquals("自我介绍不能为空", ShadowToast.getTextOfLatestToast());
		intro.setText("每天走");
		// The last character of this number does not match its check digit, unlike CARD, which
		// ends in X.
		card.setText("110105194912310021");
		save.performClick();
		// This refusal comes as a dialog rather than a toast and shows up asynchronously, hence
		// the polling.
		waitUntil("card refused", () -> "请求出错啦|身份证号码错误!".equals(dialogText()));
		// An empty card number passes the card check, so the save moves on to the picture check.
		card.setText("");
		save.performClick();
		assertEquals("请上传您的头像", ShadowToast.getTextOfLatestToast());

		// A picture that the store does not take is reported, and nothing is sent.
		info.findViewById(R.id.pi_headImg).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pp_galleryBtn).performClick();
		Intent pick = nextStarted();
		try (FileOutputStream os = new FileOutputStream(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		Shadows.shadowOf(info).receiveResult(pick, Activity.RESULT_OK, null);
		// With the server down the upload fails; the restart afterwards lets the nickname, still
		// 老王, prove that nothing was saved.
		server.stop();
		save.performClick();
		waitUntil("upload failure", () -> "头像上传|头像上传失败！".equals(dialogText()));
		server.start(8080);
		assertEquals("老王", post(8080, "action", 1200, "username", StoredAccountApp.USER_NAME)
				.getJSONArray("data").getJSONObject(0).getString("nickname"));
	}

	/**
	 * Depth-first walk; Button extends TextView, so the first branch handles buttons and returns
	 * "" for plain text views.
	 */
	private static String buttons(View v) {
		if (v instanceof TextView) {
			return v instanceof android.widget.Button ? ((TextView) v).getText() + " " : "";
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(buttons(((ViewGroup) v).getChildAt(i)));
			}
		}
		return s.toString();
	}

	/**
	 * Depth-first search returning the first view whose text matches exactly, or null if none
	 * does.
	 */
	private static View byText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = byText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
