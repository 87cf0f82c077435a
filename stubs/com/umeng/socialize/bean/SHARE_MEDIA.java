/*
 * Stand-in for the social sign-in/share SDK's platform enum (com.umeng.socialize.bean.SHARE_MEDIA).
 * The vendor SDK is not served by any registry; only the platforms the app uses are here.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, WEIXIN
}
