/*
 * Parses a response and, on a success status, keeps its data object; on any other status it logs
 * the code and message, and getBlueInfo returns null.
 */
package com.belmelia.sdkdemo.net.mode;

import android.util.Log;

import com.belmelia.sdkdemo.net.ResponseParam;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBlueInfoResParam extends ResponseParam {
	private JSONObject data;
	public GetBlueInfoResParam(String json) throws JSONException{
		super(json);
		if(super.getResultStatus() == RESULT_SUCCESS){
			data = jsonObject.getJSONObject("data");
		}else{
			Log.w("PAL","errCode:"+super.getResultStatus()+",errMsg:"+super.getResultMsg());
		}
	}
	public JSONObject getBlueInfo(){
		return data;
	}
	
}
