package cn.quanelia.base.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ZWNetWorkUtil {

	public enum NetType {
		WIFI, MOBILE, NONE
	}

	/** NONE when there is no connected active network, WIFI for Wi-Fi, MOBILE for any other. */
	@SuppressWarnings("deprecation")
	public static NetType getNetType(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetType.NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
	}
}
