package cn.tt100.pedometer.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderUtils {

	/**
	 * Loads the picture at url into the view through the ImageLoader set up by MyApplication.
	 */
	public static void displayImage(String url, ImageView view, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
