/*
 * Stand-in for the cloud object store SDK's error type
 * (com.alibaba.sdk.android.oss.model.OSSException). No registry serves this SDK version.
 */
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {
	private static final long serialVersionUID = 1L;

	public OSSException(String message) {
		super(message);
	}
}
