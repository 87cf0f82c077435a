/*
 * Shows a bottom popup with three buttons that either take a camera photo or pick a gallery image,
 * then shows the cropped picture in the ImageView given to the constructor. Both actions first
 * prepare one shared file, upload.jpeg, and keep its address in photoUri. They then start an
 * external activity for a result. Results reach this class only when the host activity passes them
 * to onActivityResult. A camera result is sent on to a crop activity whose result comes back under
 * the gallery request code. A gallery or crop result is decoded into bitmap, shown, and the popup
 * closes. The host window is dimmed while the popup is visible.
 */
package cn.tt100.pedometer.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.ui.ZWCustomView;
import cn.quanelia.base.ui.inject.Injector;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.appliction.MyApplication;
import cn.tt100.pedometer.util.CustomToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PhotoPop extends PopupWindow implements ZWCustomView {

	@AutoInject
	MyApplication mApp;

	@AutoInject(idFormat = "pp_?")
	Button cancelBtn;

	@AutoInject(idFormat = "pp_?")
	Button takePhotoBtn;

	@AutoInject(idFormat = "pp_?")
	Button galleryBtn;

	Activity hostAct;

	/**
	 * Request codes. The crop started after a camera shot also uses PIC_FROM_LOCALPHOTO, so its
	 * result takes the same decode-and-show path as a gallery pick.
	 */
	private final int PIC_FROM_CAMERA = 1;
	private final int PIC_FROM_LOCALPHOTO = 0;

	View.OnClickListener myClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == takePhotoBtn) {
				doHandlerPhoto(PIC_FROM_CAMERA);
			} else if (v == galleryBtn) {
				doHandlerPhoto(PIC_FROM_LOCALPHOTO);
			} else if (v == cancelBtn) {
				PhotoPop.this.dismiss();
			}
		}
	};

	View rootView;
	ImageView showImageView;

	public PhotoPop(Activity hostAct, ImageView showImageView) {
		super(hostAct);
		this.hostAct = hostAct;
		this.showImageView = showImageView;
		rootView = LayoutInflater.from(hostAct).inflate(R.layout.photo_pop,
				null);
		// The buttons are filled in here, so this must follow the inflation above and come before
		// the listeners are set below; otherwise those calls would hit null buttons.
		Injector.instance().injectValue(hostAct, this);
		setContentView(rootView);

		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.MATCH_PARENT);
		setFocusable(true);// true 按back键消失
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// However the popup closes, the host window goes back to full opacity, undoing the 0.5 set
		// by show.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});

		cancelBtn.setOnClickListener(myClick);
		galleryBtn.setOnClickListener(myClick);
		takePhotoBtn.setOnClickListener(myClick);

	}

	/**
	 * Call this rather than showAtLocation directly, so the host is dimmed and the dismiss
	 * listener has something to restore.
	 */
	public void show(View parentView) {
		showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		backgroundAlpha(0.5f);
	}

	/**
	 * 设置宿主窗口的透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The alpha applies to the whole host window; the popup has its own window and stays
		// opaque.
		LayoutParams lp = hostAct.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		hostAct.getWindow().setAttributes(lp);
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	private void doHandlerPhoto(int type) {

		try {
			File pictureFileDir = new File(Environment
					.getExternalStorageDirectory(), "/privilia");
			if (!pictureFileDir.exists()) {
				pictureFileDir.mkdirs();
			}
			// The name is fixed, so every pick or shot overwrites the previous picture.
			File picFile = new File(pictureFileDir, "upload.jpeg");
			if (!picFile.exists()) {
				picFile.createNewFile();
			}
			// Set before either activity starts: the camera writes to it through EXTRA_OUTPUT, the
			// crop intents read it in setIntentParams, and onActivityResult falls back to it.
			photoUri = Uri.fromFile(picFile);

			if (type == PIC_FROM_LOCALPHOTO) {
				Intent intent = getCropImageIntent();
				hostAct.startActivityForResult(intent, PIC_FROM_LOCALPHOTO);
			} else {
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				hostAct.startActivityForResult(cameraIntent, PIC_FROM_CAMERA);
			}
		} catch (Exception e) {
			// Any failure is logged and shown. No activity starts, though photoUri may already be set.
			Log.i("HandlerPicError", "处理图片出现错误");
			CustomToast.showLongToast(hostAct, "处理图片出现错误");
		}
	}

	Uri photoUri;
	Bitmap bitmap;

	/**
	 * Constructs an intent for image cropping. 调用图片剪辑程序
	 */
	public Intent getCropImageIntent() {
		// setIntentParams reads photoUri, so the output address is only set once doHandlerPhoto
		// has assigned it.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		setIntentParams(intent);
		return intent;
	}

	/**
	 * Runs after a camera result: it crops the file the camera wrote at photoUri back into the
	 * same address.
	 */
	private void cropImageUriByTakePhoto() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		setIntentParams(intent);
		try {
			// The result arrives under PIC_FROM_LOCALPHOTO, so onActivityResult decodes and shows
			// it.
			hostAct.startActivityForResult(intent, PIC_FROM_LOCALPHOTO);
		} catch (ActivityNotFoundException anfe) {
			String errorMessage = "Whoops - your device doesn't support the crop action!";
			CustomToast.showLongToast(hostAct, errorMessage);
		}
	}

	/**
	 * Asks for a 1:1 crop scaled to 600 by 600 JPEG. With return-data false, the image is not
	 * carried in the result; it is read back from data.getData() or from photoUri.
	 */
	private void setIntentParams(Intent intent) {
		intent.putExtra("crop", "true");// 才能出剪辑的小方框，不然没有剪辑功能，只能选取图片
		intent.putExtra("aspectX", 1); // 放大缩小比例的X
		intent.putExtra("aspectY", 1);// 放大缩小比例的Y
		intent.putExtra("outputX", 600); // 这个是限制输出图片大小
		intent.putExtra("outputY", 600);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
				.toString());
	}

	/**
	 * Only RESULT_OK is acted on. A picked image is read from the address the result carries, else
	 * from photoUri.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result leaves bitmap, the image view and the popup unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PIC_FROM_LOCALPHOTO:// 表示从file选取图片 操作完直接return
			try {
				// Example: a gallery pick returns a content address in data, which is used; a crop
				// result with no data falls back to photoUri, the upload.jpeg file.
				Uri picked = data != null && data.getData() != null ? data.getData() : photoUri;
				if (picked != null) {
					bitmap = decodeUriAsBitmap(picked);
					showImageView.setImageBitmap(bitmap); // 显示图片
					dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case PIC_FROM_CAMERA:
			try {
				// The raw camera photo is never shown directly; it is shown only after the crop
				// result returns.
				cropImageUriByTakePhoto();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Returns null when the stream cannot be opened with an IOException, or when the content does
	 * not decode as an image.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try (InputStream in = hostAct.getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Null until doHandlerPhoto has run once.
	 */
	public Uri getPhotoUri() {
		return photoUri;
	}

	/**
	 * Holds the last decoded picture, or null before any result, or when decoding failed.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

}
