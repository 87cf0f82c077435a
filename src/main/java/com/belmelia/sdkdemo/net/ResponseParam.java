/*
 * Parses a server reply as JSON and reads its errcode and errmsg fields. When a field is missing
 * or has the wrong type, it falls back to REQUEST_FAIL or an empty message.
 */
package com.belmelia.sdkdemo.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回数据
 */
public class ResponseParam {

	public static final int NET_WORK_ERROR = -2;
	
	public static final int SIGN_OVER = 2117;
	
	/**请求之前的初始值*/
	public static final int START_REQUEST = -1;
	public static final int REQUEST_FAIL = -3;
	public static final int RESULT_SUCCESS = 0;
	public static final int JSON_ERROR = 2001;

	protected static final String RESULT_MSG = "errmsg";
	private static final String RESULT_STATUS = "errcode";

	protected JSONObject jsonObject;
	
	/**
	 * Throws JSONException for text that is not a JSON object, including the empty string that
	 * Request returns on failure.
	 */
	public ResponseParam (String responseJson) throws JSONException {
		try {
			jsonObject = new JSONObject(responseJson);
		} catch (JSONException e) {
			throw e;
		}
	}
	
	public int getResultStatus() {
		int status = 0;
		try {
			status = jsonObject.getInt(RESULT_STATUS);
		} catch (JSONException e) {
			e.printStackTrace();
			status = REQUEST_FAIL;
		}
		return status;
	}
	
	public String getResultMsg() {
		String msg;
		try {
			msg = jsonObject.getString(RESULT_MSG);
		} catch (JSONException e) {
			e.printStackTrace();
			msg = "";
		}
		return msg;
	}
}
