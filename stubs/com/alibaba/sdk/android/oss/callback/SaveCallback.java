/*
 * Stand-in for the cloud object store SDK's upload callback
 * (com.alibaba.sdk.android.oss.callback.SaveCallback). No registry serves this SDK version.
 */
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {

	/** The object was stored under objectKey. */
	void onSuccess(String objectKey);

	/** byteCount of totalSize bytes sent so far. */
	void onProgress(String objectKey, int byteCount, int totalSize);

	void onFailure(String objectKey, OSSException e);
}
