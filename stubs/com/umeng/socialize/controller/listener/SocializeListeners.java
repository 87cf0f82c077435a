/*
 * Stand-in for the social SDK's listener holder
 * (com.umeng.socialize.controller.listener.SocializeListeners). No registry serves the SDK.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

	/** Progress of an OAuth sign-in on one platform. */
	public interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);

		void onError(SocializeException e, SHARE_MEDIA platform);

		/** value holds the platform's answer, e.g. "openid". */
		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}

	/** Answer of a user-info request; status 200 means success. */
	public interface UMDataListener {
		void onStart();

		void onComplete(int status, Map<String, Object> info);
	}
}
