package com.belmelia.sdkdemo.adapter;

import android.app.Activity;

import com.belmelia.sdkdemo.net.Request;

/**
 * Asks whether the device is online, for WebViewHelper's dynamic cache modes.
 */
public class NetInfoAsker {

	/** True when a network is available (Request's own check); false without an Activity to ask. */
	public static boolean detect(Activity act) {
		return Request.isNetworkConnected(act);
	}
}
