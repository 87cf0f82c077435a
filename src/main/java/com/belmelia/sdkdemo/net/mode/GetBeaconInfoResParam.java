/*
 * Parses a beacon-info response: on a success status it keeps the data.devices array; otherwise it
 * logs the error code and message, and the array stays null.
 */
package com.belmelia.sdkdemo.net.mode;

import android.util.Log;

import com.belmelia.sdkdemo.net.ResponseParam;

import org.json.JSONArray;
import org.json.JSONException;

public class GetBeaconInfoResParam extends ResponseParam {
	private JSONArray array;
	public GetBeaconInfoResParam(String json) throws JSONException{
		super(json);
		if(super.getResultStatus() == RESULT_SUCCESS){
			array = jsonObject.getJSONObject("data").getJSONArray("devices");
		}else{
			Log.w("PAL","errCode:"+super.getResultStatus()+",errMsg:"+super.getResultMsg());
		}
	}
	public JSONArray getDevicesJson(){
		return array;
	}
	
}
