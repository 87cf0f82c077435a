/*
 * Stand-in for the social SDK's service factory (com.umeng.socialize.controller.UMServiceFactory).
 * No registry serves the SDK.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

	/** One service per descriptor. */
	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = SERVICES.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			SERVICES.put(descriptor, service);
		}
		return service;
	}
}
