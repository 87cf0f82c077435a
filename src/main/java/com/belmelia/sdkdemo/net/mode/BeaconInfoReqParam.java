/*
 * Builds the JSON body of a beacon-info request from a user id and an array holding the uuid,
 * major and minor of each beacon. The beacon list becomes JSON as soon as it is set, and getJSON
 * joins both fields into a string on every call.
 */
package com.belmelia.sdkdemo.net.mode;

import android.util.Log;

import com.belmelia.sdkdemo.entity.iBeaconClass;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeaconInfoReqParam {
	private JSONArray ibeaconList;
	private String userid;
	
	public JSONArray getIbeaconList() {
		return ibeaconList;
	}
	/**
	 * The list is turned into a new JSON array here, so later changes to the list are not
	 * reflected.
	 */
	public void setIbeaconList(List<iBeaconClass.iBeacon> ibeaconList) {
		this.ibeaconList = trun2Json(ibeaconList);
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getJSON(){
		String json = "";
		JSONObject obj = new JSONObject();
		try {
			obj.put("userid", userid);
			obj.put("device_identifiers", ibeaconList);
			json = obj.toString();
		} catch (Exception e) {
			 Log.e("RequestParam", "构建发送请求参数出错", e);
		}
		// An empty string comes back if building the object fails.
		return json;
	}
	
	private JSONArray trun2Json(List<iBeaconClass.iBeacon> ibeaconList){
		JSONArray array = new JSONArray();		
		try {
			for(int i = 0;i<ibeaconList.size();i++){
				JSONObject obj = new JSONObject();
				obj.put("uuid", ibeaconList.get(i).proximityUuid);
				obj.put("major", ibeaconList.get(i).major);
				obj.put("minor", ibeaconList.get(i).minor);
				array.put(obj);	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}
}
