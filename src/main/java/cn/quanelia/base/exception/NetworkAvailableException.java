package cn.quanelia.base.exception;

/**
 * Raised by the request layer when the device has no network connection, so the request is not
 * sent. It reaches AsyncTaskHandler.postError.
 */
public class NetworkAvailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetworkAvailableException(String message) {
		super(message);
	}
}
