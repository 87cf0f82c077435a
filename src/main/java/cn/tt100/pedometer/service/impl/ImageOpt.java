/*
 * Stand-in for the cloud image store (Aliyun OSS), which can't be had: pictures are kept in the
 * app's own storage. See the class comment below.
 */
package cn.tt100.pedometer.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.quanelia.base.ui.inject.Identity;
import cn.tt100.pedometer.service.ImageDao;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Stands in for the cloud image store (Aliyun OSS), which cannot be had: an uploaded picture is
 * written as a JPEG under a new key into the app's own storage (getFilesDir()/images), and a
 * stored key is shown from there. Anything else given to loadImg is treated as a URL for the
 * ImageLoader.
 */
public class ImageOpt implements ImageDao, Identity {

	private static final String IMAGE_DIR = "images";

	private Context ctx;

	public ImageOpt(Context ctx) {
		this.ctx = ctx;
	}

	private File imageFile(String key) {
		return new File(new File(ctx.getFilesDir(), IMAGE_DIR), key);
	}

	@Override
	public void uploadImg(Bitmap bitmap, SaveCallback callback) {
		String key = "head_" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
		byte[] data = bos.toByteArray();

		File file = imageFile(key);
		FileOutputStream fos = null;
		try {
			file.getParentFile().mkdirs();
			fos = new FileOutputStream(file);
			fos.write(data);
			fos.flush();
		} catch (IOException e) {
			file.delete();
			callback.onFailure(key, new OSSException(e.getMessage()));
			return;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		callback.onProgress(key, data.length, data.length);
		callback.onSuccess(key);
	}

	@Override
	public void loadImg(ImageView mImgView, String imgUrl) {
		File file = imageFile(imgUrl);
		if (file.isFile()) {
			mImgView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
		} else {
			ImageLoader.getInstance().displayImage(imgUrl, mImgView);
		}
	}

	@Override
	public int getIdentityID() {
		return 0;
	}

	@Override
	public void recycle() {
	}
}
