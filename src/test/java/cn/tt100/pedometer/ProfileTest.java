package cn.tt100.pedometer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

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
		clickDialogOk();
		UserInfoEditActivity skip = openStarted(UserInfoEditActivity.class);
		waitUntil("form", () -> text(skip, R.id.userinfoedit_userNameTv).equals("跑者"));
		assertEquals("张三", text(skip, R.id.userinfoedit_realnameEt));
		type(skip, R.id.userinfoedit_userNameTv, "改了");
		ArrayList<View> found = new ArrayList<View>();
		skip.getWindow().getDecorView().findViewsWithText(found, "跳过", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		awaitStarted(MainActivity.class);

		UserInfoEditActivity edit = open(UserInfoEditActivity.class, null);
		waitUntil("unchanged form", () -> text(edit, R.id.userinfoedit_userNameTv).equals("跑者"));
		type(edit, R.id.userinfoedit_userNameTv, "新名字");
		type(edit, R.id.userinfoedit_introduceEt, "爱跑步");
		type(edit, R.id.userinfoedit_cardnoEt, "110101199003074571");
		click(edit, R.id.userinfoedit_sureBtn);
		awaitDialog("请求出错啦|身份证号码错误!");
		type(edit, R.id.userinfoedit_cardnoEt, "110101199003074573");
		pickPhoto(edit);
		click(edit, R.id.userinfoedit_sureBtn);
		awaitStarted(MainActivity.class);

		UserInfoEditActivity saved = open(UserInfoEditActivity.class, null);
		waitUntil("saved form", () -> text(saved, R.id.userinfoedit_userNameTv).equals("新名字"));
	}

	/** Picks a picture from the gallery: the picker writes it where the app asked, and returns. */
	private static void pickPhoto(Activity act) throws Exception {
		click(act, R.id.userinfoedit_headImg);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pp_galleryBtn).performClick();
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(act).getNextStartedActivityForResult();
		Uri out = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream os = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		Shadows.shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
	}
}
