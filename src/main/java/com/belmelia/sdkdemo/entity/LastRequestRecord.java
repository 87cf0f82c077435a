package com.belmelia.sdkdemo.entity;

/**
 * The last beacon request sent: its payload and when. A request with the same payload within
 * the interval is not sent again.
 */
public class LastRequestRecord {
	/** Lock time for an identical payload, in ms. */
	private static final long DEFAULT_INTERVAL = 60 * 1000;

	private String content;
	private long time;
	private long interval = DEFAULT_INTERVAL;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getInterval() {
		return interval;
	}
}
