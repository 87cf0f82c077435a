package com.belmelia.sdkdemo.entity;

/**
 * A push point the server answered for a seen beacon: what to notify and where the notification
 * leads.
 */
public class PALBeacon {
	/** Server id of the beacon ("bcnid"); numeric, it is also the notification id. */
	private String beacon_key;
	private String title;
	/** Notification text ("title_content"). */
	private String msg;
	/** Page to open; "" when the server gave none. */
	private String url;

	public PALBeacon(String beacon_key, String title, String msg, String url) {
		this.beacon_key = beacon_key;
		this.title = title;
		this.msg = msg;
		this.url = url;
	}

	public String getBeacon_key() {
		return beacon_key;
	}

	public String getTitle() {
		return title;
	}

	public String getMsg() {
		return msg;
	}

	public String getUrl() {
		return url;
	}
}
