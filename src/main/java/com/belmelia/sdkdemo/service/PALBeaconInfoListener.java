/*
 * Callback the scan service uses to pass numbered status messages outward.
 */
package com.belmelia.sdkdemo.service;

import android.os.Message;

public interface PALBeaconInfoListener {
	public  void showMsg(Message msg);
}
