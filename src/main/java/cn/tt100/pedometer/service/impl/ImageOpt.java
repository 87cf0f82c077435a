/*
 * Stand-in for the cloud image store (Aliyun OSS), which can't be had: pictures are PUT to the
 * store's address, which the server replacement answers. See the class comment below.
 */
package cn.tt100.pedometer.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.quanelia.base.ui.inject.Identity;
import cn.quanelia.base.util.thread.HandlerEnforcer;
import cn.quanelia.base.util.thread.ZWThreadEnforcer;
import cn.tt100.pedometer.dao.ConstantValue;
import cn.tt100.pedometer.service.ImageDao;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Stands in for the cloud image store (Aliyun OSS), which cannot be had: an uploaded picture is
 * compressed to JPEG and PUT, on a background thread, to ConstantValue.BITMAP_PRE_URL + a new key;
 * the callback then runs on the main thread. A key is shown from that same address through the
 * ImageLoader. The store's host is reached through the JVM's proxy setting (http.proxyHost and
 * http.proxyPort), which points at the server replacement.
 */
public class ImageOpt implements ImageDao, Identity {

	private final ZWThreadEnforcer enforcer = HandlerEnforcer.newInstance();

	public ImageOpt(Context ctx) {
	}

	@Override
	public void uploadImg(Bitmap bitmap, final SaveCallback callback) {
		final String key = "head_" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
		final byte[] data = bos.toByteArray();
		enforcer.enforceBackgroud(new Runnable() {
			@Override
			public void run() {
				OSSException error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(
							ConstantValue.BITMAP_PRE_URL + key).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("PUT");
					conn.setRequestProperty("Content-Type", "image/jpeg");
					OutputStream os = conn.getOutputStream();
					os.write(data);
					os.close();
					int code = conn.getResponseCode();
					conn.disconnect();
					if (code != HttpURLConnection.HTTP_OK) {
						error = new OSSException("HTTP " + code);
					}
				} catch (Exception e) {
					error = new OSSException(e.toString());
				}
				final OSSException failure = error;
				enforcer.enforceMainThread(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							callback.onProgress(key, data.length, data.length);
							callback.onSuccess(key);
						} else {
							callback.onFailure(key, failure);
						}
					}
				});
			}
		});
	}

	@Override
	public void loadImg(ImageView mImgView, String imgUrl) {
		ImageLoader.getInstance().displayImage(ConstantValue.BITMAP_PRE_URL + imgUrl, mImgView);
	}

	@Override
	public int getIdentityID() {
		return 0;
	}

	@Override
	public void recycle() {
	}
}
