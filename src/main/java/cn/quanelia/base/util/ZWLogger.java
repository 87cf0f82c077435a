package cn.quanelia.base.util;

import android.util.Log;

public class ZWLogger {

	/** Logs at info level, tagged with the simple class name of tag. */
	public static void i(Object tag, String msg) {
		Log.i(tag.getClass().getSimpleName(), msg);
	}
}
