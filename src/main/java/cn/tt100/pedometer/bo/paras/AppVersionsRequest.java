/*
 * Parameters for VERSIONS (1099); AppID defaults to "103" until setAppID replaces it.
 */
package cn.tt100.pedometer.bo.paras;

public class AppVersionsRequest extends ParaBo {
	
	private String AppID = "103";

	public String getAppID() {
		return AppID;
	}

	public void setAppID(String appID) {
		AppID = appID;
	}

	public AppVersionsRequest() {
		super(RequestAction.VERSIONS);
	}

}
