/*
 * Stand-in for the social SDK's WeChat callback screen
 * (com.umeng.socialize.weixin.view.WXCallbackActivity), which WeChat would start with a sign-in or
 * share result. No registry serves the SDK. The stand-in never hands off to WeChat, so there is
 * no result to take; the screen closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
