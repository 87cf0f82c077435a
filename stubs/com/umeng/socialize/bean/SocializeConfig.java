/*
 * Stand-in for the social SDK's configuration (com.umeng.socialize.bean.SocializeConfig). No
 * registry serves the SDK.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	/** The handler of an SSO activity result: none, since the stand-in starts no SSO activity. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
