/*
 * Stand-in for the update-check SDK's agent (com.umeng.update.UmengUpdateAgent). No registry
 * serves the SDK, and its update service can't be reached from here, so the check finds nothing
 * and shows nothing.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/** Would ask the update service for a newer version; with no service there is none to offer. */
	public static void update(Context context) {
	}
}
