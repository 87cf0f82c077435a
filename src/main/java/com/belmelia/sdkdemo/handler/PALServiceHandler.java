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
	private WeakReference<PALScanService> mActivity;
	public final static int WHAT_NOTIFICATION = 10;


	public PALServiceHandler() {
	}

	public PALServiceHandler(PALScanService activity) {
		mActivity = new WeakReference<PALScanService>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		PALScanService act = mActivity.get();
		if (act != null) {
			switch (msg.what) {
			case WHAT_NOTIFICATION:
				PALBeacon beacon = (PALBeacon) msg.obj;
				NotificationUtil notificationUtil = new NotificationUtil(
						(NotificationManager) act
								.getSystemService(Context.NOTIFICATION_SERVICE));
				notificationUtil.postNotification(act,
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
