/*
 * Sends a POST to the beacon server at the path given by type and returns the response body as
 * trimmed UTF-8 text, or an empty string on failure. isNetworkConnected reports whether an active
 * network is available, and gives false for a null context.
 */
package com.belmelia.sdkdemo.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	private static final int CONNECTTIMEOUT = 30000;
	
	private static final int READTIMEOUT = 10000;
	
	public static String request(String json, String type) {
		// A non-null body that is not valid JSON returns an empty string before any connection is
		// made; a null body skips the check.
		if (json != null) {
			try {
				JSONObject obj = new JSONObject(json);
			} catch (JSONException e) {
				Log.e("Request", "不是json数据",e);
				return "";
			}
		}
		byte[] response = null;
		try {
			URL url = new URL(RequestParam.HTTP, RequestParam.IP_ADDRESS,
					RequestParam.PORT, type);
			response = HttpClient.connect(url, "POST", json,CONNECTTIMEOUT, READTIMEOUT);
		} catch(NullPointerException e){
			e.printStackTrace();
		}
		catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String msg;
		// If the connection failed, response is still null and the String constructor throws,
		// which yields an empty string here; callers cannot tell a failure from an empty body.
		try {
			msg = new String(response, "utf-8").trim();
		} catch (Exception e) {
			Log.e("Request", "访问失败",e);
			msg = "";
		}
		return msg;
	}


	public static boolean isNetworkConnected(Context context) {
		boolean connected = false;

		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				connected = mNetworkInfo.isAvailable();
			}
		}
		if (!connected) {
			Log.e("PAL","无网络连接");
		}
		return connected;
	}
}
