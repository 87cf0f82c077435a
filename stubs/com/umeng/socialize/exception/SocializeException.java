/*
 * Stand-in for the social SDK's error type (com.umeng.socialize.exception.SocializeException),
 * handed to UMAuthListener.onError. No registry serves the SDK.
 */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
	private static final long serialVersionUID = 1L;

	public SocializeException(String msg) {
		super(msg);
	}
}
