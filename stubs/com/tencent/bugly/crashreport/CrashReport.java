/*
 * Stand-in for the crash-report SDK (com.tencent.bugly.crashreport.CrashReport). The real service
 * sends crash reports to its own servers, which no run here may reach, so this stand-in reports
 * nothing and leaves the default crash handling in place.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	/** Would install the crash reporter for appId; nothing is installed. */
	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}
}
