/*
 * Shows a message as a long-duration Android toast on the given context.
 */
package cn.tt100.pedometer.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

	/**
	 * 长时间显示的Toast
	 */
	public static void showLongToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}
}
