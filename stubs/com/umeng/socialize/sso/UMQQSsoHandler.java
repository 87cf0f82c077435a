/*
 * Stand-in for the social SDK's QQ sign-in handler (com.umeng.socialize.sso.UMQQSsoHandler).
 * No registry serves the SDK; it reaches no network.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(activity, appId, appKey);
	}
}
