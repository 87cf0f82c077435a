package com.belmelia.sdkdemo.adapter;

/**
 * Cache mode ids for WebViewHelper.setCacheMode(int, Activity).
 */
public class WVH_CACHEMODE {
	/** Cache first, network when nothing is cached. */
	public static final int LOAD_CACHE_ELSE_NETWORK = 5;
}
