/*
 * Posts and cancels status-bar notifications; tapping one opens a configured activity that carries
 * a URL extra. The icon and the target activity are static and must be set before posting, and the
 * manager comes from the one-argument constructor.
 */
package com.belmelia.sdkdemo.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationUtil {
	public static int R_drawable;/**用于notification显示拉动后是哪一个图片*/
	/**
	 * Activity launched when a notification is tapped; if it is still null, postNotification only
	 * logs a reminder and carries on.
	 */
	public static Class<?> notifyActivity;
	private NotificationManager notificationManager;
	
	public NotificationUtil(){
		
	}
	
	public NotificationUtil(NotificationManager notificationManager){
		this.notificationManager = notificationManager;
	}
	
	public NotificationManager getNotificationManager(){
		return this.notificationManager;
	}
	
	public void cancelNotification(int notifi_id){
		notificationManager.cancel(notifi_id);//取消notification框
	}
	
	@SuppressLint("NewApi")
	public void postNotification(Context context,int notifi_id,String title,String msg,String url){
		if(notifyActivity==null){
			Log.e("PAL", "请先设置notification跳转的Activity");
		}
		Intent notifyIntent = new Intent(context, notifyActivity);  
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notifyIntent.putExtra("url", url);		
        // The notification id doubles as the request code, so each id gets its own pending intent,
        // and FLAG_UPDATE_CURRENT replaces the URL extra when that id is posted again.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifi_id, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
        Notification.Builder builder = new Notification.Builder(context).setTicker(title)
        		.setContentTitle(title)
                .setContentText(msg).setDefaults(Notification.DEFAULT_ALL).setSmallIcon(R_drawable,100)
                .setAutoCancel(true).setContentIntent(pendingIntent);  
        Notification note = builder.build();  
		// Posting with an id already shown replaces that notification; tapping it dismisses it
		// because of auto-cancel.
		notificationManager.notify(notifi_id, note);
	}
}
