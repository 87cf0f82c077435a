/*
 * Stand-in for the social SDK's single-sign-on handler base (com.umeng.socialize.sso.UMSsoHandler).
 * No registry serves the SDK. The stand-in signs in without leaving the app (see UMSocialService),
 * so no SSO activity is ever started and no activity result ever belongs to a handler.
 */
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	protected final Context mContext;
	protected final String mAppId;
	protected final String mAppKey;

	protected UMSsoHandler(Context context, String appId, String appKey) {
		this.mContext = context;
		this.mAppId = appId;
		this.mAppKey = appKey;
	}

	public abstract SHARE_MEDIA getTargetPlatform();

	/** Request code the SSO activity would be started with; one per platform. */
	public int getRequestCode() {
		return 0x5500 + getTargetPlatform().ordinal();
	}

	/** Makes the platform available for sign-in. */
	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/**
	 * Would finish an SSO sign-in from the platform app's activity result. The stand-in completes
	 * sign-in at once in doOauthVerify, so there is never a pending sign-in to finish here.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
