/*
 * Stand-in for the social SDK's WeChat sign-in handler
 * (com.umeng.socialize.weixin.controller.UMWXHandler). No registry serves the SDK; it reaches no
 * network.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(context, appId, appSecret);
	}
}
