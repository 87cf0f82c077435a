/*
 * Looks up the system notification service once, when built, and later clears this app's
 * status-bar notifications in one call.
 */
package cn.tt100.pedometer.notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's own status-bar notifications.
 */
public class MyNotification {

	private NotificationManager mNotificationManager;

	public MyNotification(Context ctx) {
		mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 取消通知栏消息
	 */
	public void dismissNotificationMessage() {
		// cancelAll removes every notification this app has posted, not only those from one
		// screen.
		mNotificationManager.cancelAll();
	}
}
