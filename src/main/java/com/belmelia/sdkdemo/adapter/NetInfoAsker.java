package com.belmelia.sdkdemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks whether the device is online, for WebViewHelper's dynamic cache modes.
 */
public class NetInfoAsker {

	/** True when a network is connected; false without one or without an Activity to ask. */
	public static boolean detect(Activity act) {
		if (act == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
