package com.belmelia.sdkdemo.adapter;

/**
 * Cache mode ids for WebViewHelper.setCacheMode(int, Activity).
 */
public class WVH_CACHEMODE {
	/** No cache when online, cache else network when offline; re-checked on every LoadURL. */
	public static final int LOAD_DYNAMIC = 0;
	/** Cache only. */
	public static final int LOAD_CACHE_ONLY = 1;
	/** Cache and network together (WebView default). */
	public static final int LOAD_DEFAULT = 2;
	/** Network first. */
	public static final int LOAD_NETWORK_FIRST = 3;
	/** Network only, no cache. */
	public static final int LOAD_NO_CACHE = 4;
	/** Cache first, network when nothing is cached. */
	public static final int LOAD_CACHE_ELSE_NETWORK = 5;
	/** Default when online, cache else network when offline; re-checked on every LoadURL. */
	public static final int LOAD_DYNAMIC_DEFAULT = 6;
}
