/*
 * Handles messages for PALScanService on the Handler's thread, turning a WHAT_NOTIFICATION message
 * that carries a PALBeacon into a posted notification. The service is held weakly, so once it is
 * collected, messages are dropped with no effect.
 */
package com.belmelia.sdkdemo.handler;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belmelia.sdkdemo.entity.PALBeacon;
import com.belmelia.sdkdemo.service.PALScanService;
import com.belmelia.sdkdemo.utils.NotificationUtil;

import java.lang.ref.WeakReference;

/**
 * 用来处理PALScanService的Handler.
 */
public class PALServiceHandler extends Handler {
	private WeakReference<PALScanService> mService;
	public final static int WHAT_NOTIFICATION = 10;


	public PALServiceHandler() {
	}

	public PALServiceHandler(PALScanService service) {
		mService = new WeakReference<PALScanService>(service);
	}

	@Override
	public void handleMessage(Message msg) {
		PALScanService service = mService.get();
		if (service != null) {
			switch (msg.what) {
			case WHAT_NOTIFICATION:
				// msg.obj must be a PALBeacon, or the cast throws.
				PALBeacon beacon = (PALBeacon) msg.obj;
				NotificationUtil notificationUtil = new NotificationUtil(
						(NotificationManager) service
								.getSystemService(Context.NOTIFICATION_SERVICE));
				// The beacon key must be a decimal integer; otherwise parseInt throws
				// NumberFormatException out of handleMessage.
				notificationUtil.postNotification(service,
						Integer.parseInt(beacon.getBeacon_key()),
						beacon.getTitle(), "当前Beacon:"+beacon.getBeacon_key()+","+beacon.getMsg(),
						beacon.getUrl());

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

}
