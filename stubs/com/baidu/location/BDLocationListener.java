/*
 * Stand-in for the device location SDK's listener (com.baidu.location.BDLocationListener).
 * No registry serves the SDK.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
