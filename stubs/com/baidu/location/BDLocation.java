/*
 * Stand-in for the device location SDK's fix (com.baidu.location.BDLocation). No registry serves
 * the SDK; the app only creates and passes fixes around, it reads none of their fields.
 */
package com.baidu.location;

public class BDLocation {

	public BDLocation() {
	}
}
