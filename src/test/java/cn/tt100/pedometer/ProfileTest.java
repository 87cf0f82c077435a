/*
 * Covers the profile form that follows registration: skipping it, validating the card number,
 * saving, keeping the fetched gender, and the photo picker. popupButton taps the avatar and one
 * popup button and returns the request for a result that the app started. pickPhoto builds on it
 * by writing a 60×60 JPEG to the requested output and returning OK.
 */
package cn.tt100.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import cn.tt100.pedometer.ui.MainActivity;
import cn.tt100.pedometer.ui.UserInfoEditActivity;

public class ProfileTest extends AccountTestBase {

	@Test
	public void profileFillsSkipsChecksCardAndSaves() throws Exception {
		register("13966667777", "secret1");
		// Dismissing the registration success dialog is what leads to the profile form.
		clickDialogOk();
		UserInfoEditActivity skip = openStarted(UserInfoEditActivity.class);
		waitUntil("form", () -> text(skip, R.id.userinfoedit_userNameTv).equals("跑者"));
		assertEquals("张三", text(skip, R.id.userinfoedit_realnameEt));
		// The name is changed and then skipped, and the reopened form still shows 跑者, so skipping
		// saves nothing.
		type(skip, R.id.userinfoedit_userNameTv, "改了");
		ArrayList<View> found = new ArrayList<View>();
		// The skip control is located by its visible text.
		skip.getWindow().getDecorView().findViewsWithText(found, "跳过", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		awaitStarted(MainActivity.class);

		UserInfoEditActivity edit = open(UserInfoEditActivity.class, null);
		waitUntil("unchanged form", () -> text(edit, R.id.userinfoedit_userNameTv).equals("跑者"));
		type(edit, R.id.userinfoedit_userNameTv, "新名字");
		type(edit, R.id.userinfoedit_introduceEt, "爱跑步");
		// This number fails the check-digit test; the same number ending in 3 passes.
		type(edit, R.id.userinfoedit_cardnoEt, "110101199003074571");
		click(edit, R.id.userinfoedit_sureBtn);
		awaitDialog("请求出错啦|身份证号码错误!");
		type(edit, R.id.userinfoedit_cardnoEt, "110101199003074573");
		// A picture is picked before the final submit so the save can complete.
		pickPhoto(edit);
		click(edit, R.id.userinfoedit_sureBtn);
		awaitStarted(MainActivity.class);

		UserInfoEditActivity saved = open(UserInfoEditActivity.class, null);
		waitUntil("saved form", () -> text(saved, R.id.userinfoedit_userNameTv).equals("新名字"));
	}

	@Test
	public void submitKeepsTheFetchedGender() throws Exception {
		register("13966667777", "secret1");
		// Action 106 stores gender 1 on the server directly, so the form must fetch it rather than
		// use a default.
		post(8080, "action", 106, "username", "13966667777", "nickname", "跑者", "describe", "爱跑步", "headImg", "head",
				"gender", "1", "age", "30", "realname", "张三", "cardno", "");
		UserInfoEditActivity edit = open(UserInfoEditActivity.class, null);
		waitUntil("form", () -> text(edit, R.id.userinfoedit_genderTv).equals("女"));
		click(edit, R.id.userinfoedit_sureBtn);
		awaitStarted(MainActivity.class);
		// Submitting without touching gender leaves the server value at 1.
		assertEquals(1, post(8080, "action", 1200, "username", "13966667777").getJSONArray("data").getJSONObject(0)
				.getIntValue("gender"));
	}

	@Test
	public void photoPickerKeepsThePictureOnCancelAndReadsAReturnedAddress() throws Exception {
		UserInfoEditActivity edit = open(UserInfoEditActivity.class, null);
		ImageView head = edit.findViewById(R.id.userinfoedit_headImg);
		// a gallery that returns the picture's address instead of writing where the app asked
		File picture = File.createTempFile("picked", ".jpeg");
		try (FileOutputStream os = new FileOutputStream(picture)) {
			Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		ShadowActivity.IntentForResult pick = popupButton(edit, R.id.pp_galleryBtn);
		// The picture's address comes back in the result data, and a width of 50 proves the screen
		// loaded it from there.
		Shadows.shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(50, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());

		pick = popupButton(edit, R.id.pp_galleryBtn);
		Shadows.shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		ShadowActivity.IntentForResult camera = popupButton(edit, R.id.pp_takePhotoBtn);
		Shadows.shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// A cancelled camera must not start a crop request, and the earlier 50-wide picture stays
		// in place.
		assertNull("no crop after a cancelled camera", Shadows.shadowOf(edit).getNextStartedActivityForResult());
		assertEquals(50, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
	}

	/** Taps the avatar, then the picker's button; returns the request the app started. */
	private static ShadowActivity.IntentForResult popupButton(Activity act, int button) {
		click(act, R.id.userinfoedit_headImg);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(button).performClick();
		return Shadows.shadowOf(act).getNextStartedActivityForResult();
	}

	/** Picks a picture from the gallery: the picker writes it where the app asked, and returns. */
	private static void pickPhoto(Activity act) throws Exception {
		ShadowActivity.IntentForResult pick = popupButton(act, R.id.pp_galleryBtn);
		// The picker request names the file the app will read the picture back from.
		Uri out = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream os = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		// An empty result Intent carries no address, so the app has to read the file it asked for.
		Shadows.shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
	}
}
