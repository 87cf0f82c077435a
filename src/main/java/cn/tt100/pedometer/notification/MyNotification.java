package cn.tt100.pedometer.notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's own status-bar notification.
 */
public class MyNotification {

	/** 本应用通知栏消息的id */
	public static final int NOTIFICATION_ID = 0x7100;

	private NotificationManager mNotificationManager;

	public MyNotification(Context ctx) {
		mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 取消通知栏消息
	 */
	public void dismissNotificationMessage() {
		mNotificationManager.cancel(NOTIFICATION_ID);
	}
}
