/*
 * Stand-in for the social SDK's single-sign-on handler base (com.umeng.socialize.sso.UMSsoHandler).
 * No registry serves the SDK. The stand-in signs in without leaving the app (see UMSocialService),
 * so a handler needs no registration, no SSO activity is ever started and no activity result ever
 * belongs to a handler.
 */
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;

public abstract class UMSsoHandler {

	protected UMSsoHandler(Context context, String appId, String appKey) {
	}

	/** Makes the platform available for sign-in: every platform already is. */
	public void addToSocialSDK() {
	}

	/** Would finish an SSO sign-in from the platform app's activity result: there is none. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
