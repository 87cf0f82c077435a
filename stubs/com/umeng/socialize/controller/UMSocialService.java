/*
 * Stand-in for the social SDK's sign-in service (com.umeng.socialize.controller.UMSocialService),
 * used for QQ/WeChat sign-in. No registry serves the SDK, and no run here may reach the platforms,
 * so this stand-in reaches no network: sign-in completes at once on the main thread with an openid
 * that is stable for this device and platform (derived from Settings.Secure.ANDROID_ID and the
 * platform name); the user info it answers holds that openid and a nickname made from it.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;

public class UMSocialService {
	/** Status of a successful user-info request. */
	public static final int ST_CODE_SUCCESSED = 200;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return new SocializeConfig();
	}

	/** Signs in on platform: onStart, then onComplete with a Bundle holding "openid". */
	public void doOauthVerify(final Context context, final SHARE_MEDIA platform,
			final UMAuthListener listener) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				Bundle value = new Bundle();
				value.putString("openid", openid(context, platform));
				listener.onComplete(value, platform);
			}
		});
	}

	/**
	 * Answers the signed-in user's info: onStart, then onComplete(200) with a map holding "openid"
	 * and "nickname".
	 */
	public void getPlatformInfo(final Context context, final SHARE_MEDIA platform,
			final UMDataListener listener) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				String openid = openid(context, platform);
				HashMap<String, Object> info = new HashMap<String, Object>();
				info.put("openid", openid);
				info.put("nickname", nickname(platform, openid));
				listener.onComplete(ST_CODE_SUCCESSED, info);
			}
		});
	}

	private static void runOnMainThread(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	/** 32 upper-case hex digits: MD5 of this device's ANDROID_ID and the platform name. */
	static String openid(Context context, SHARE_MEDIA platform) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest((androidId + ":" + platform.name()).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format(Locale.US, "%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String nickname(SHARE_MEDIA platform, String openid) {
		String prefix = platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户";
		return prefix + openid.substring(openid.length() - 6);
	}
}
