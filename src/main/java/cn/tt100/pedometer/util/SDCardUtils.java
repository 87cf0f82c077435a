/*
 * Gives the external storage root path with a trailing separator, ready for appending file names.
 */
package cn.tt100.pedometer.util;

import android.os.Environment;

import java.io.File;

public class SDCardUtils {

	/**
	 * 外部存储根目录，以路径分隔符结尾。
	 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}
}
