/*
 * Declares image operations: uploading a bitmap with an OSS save callback, and loading an image
 * URL into an ImageView.
 */
package cn.tt100.pedometer.service;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.callback.SaveCallback;

public interface ImageDao {

	void uploadImg(Bitmap bitmap, SaveCallback callback);

	void loadImg(ImageView mImgView, String imgUrl);

}
