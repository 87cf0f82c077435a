/*
 * Stand-in for the social SDK's log helper (com.umeng.socialize.utils.Log); writes to the
 * Android log. No registry serves the SDK.
 */
package com.umeng.socialize.utils;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
