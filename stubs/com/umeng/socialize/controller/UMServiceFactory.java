/*
 * Stand-in for the social SDK's service factory (com.umeng.socialize.controller.UMServiceFactory).
 * No registry serves the SDK.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
