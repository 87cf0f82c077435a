/*
 * Reads the screen width and height in pixels from the display metrics of the context's resources;
 * each call reads them afresh.
 */
package cn.tt100.pedometer.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

	/**
	 * 屏幕宽度（px）
	 */
	public static int getScreenWidth(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 屏幕高度（px）
	 */
	public static int getScreenHeight(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
