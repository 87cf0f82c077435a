/*
 * Keeps the signed-in user's profile, a start and end time, and one state string in three private
 * SharedPreferences files named AccountInfo, DateInfo and StateInfo. The Context given to the
 * first newInstance call opens all three files into one shared instance. Each later call returns
 * that instance and ignores its argument. Writers store every value as a string under fixed keys
 * and commit synchronously. Readers fetch with an empty-string default and return a fallback when
 * DCGeneralUtils.isNull rejects the stored text.
 */
package cn.tt100.pedometer.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.tt100.pedometer.bo.dto.DateInfo;
import cn.tt100.pedometer.bo.dto.StateInfo;
import cn.tt100.pedometer.bo.dto.UserInfo;

public class SharedPreferencesUtils {
	/**
	 * Created on the first newInstance call and never reset by the code here.
	 */
	private static SharedPreferencesUtils utils;
	private SharedPreferences.Editor editor;
	private SharedPreferences sp = null;
	private SharedPreferences spstate = null;
	private SharedPreferences spdate = null;

	private SharedPreferencesUtils(Context mContext) {
		sp = mContext.getSharedPreferences("AccountInfo",
				mContext.MODE_PRIVATE);
		spstate = mContext.getSharedPreferences("StateInfo", mContext.MODE_PRIVATE);
		spdate = mContext.getSharedPreferences("DateInfo", mContext.MODE_PRIVATE);
	}

	public static SharedPreferencesUtils newInstance(Context mContext) {
		if (utils == null) {
			utils = new SharedPreferencesUtils(mContext);
		}
		return utils;
	}

	/**
	 * Overwrites the AccountInfo keys in one commit, converting the numeric and flag fields with
	 * String.valueOf. The pwd key is removed in the same commit, so getPassword returns null after
	 * this call.
	 */
	public void putAccountInfo(UserInfo userInfo) {
		editor = sp.edit();
		editor.putString("userId", String.valueOf(userInfo.getUserId()));
		editor.putString("userName", userInfo.getUserName());
		editor.remove("pwd");
		editor.putString("nickname", userInfo.getNickname());
		editor.putString("describe", userInfo.getDescribe());
		editor.putString("headImg", userInfo.getHeadImg());
		editor.putString("gender", String.valueOf(userInfo.getGender()));
		editor.putString("age", String.valueOf(userInfo.getAge()));
		editor.putString("email", userInfo.getEmail());
		editor.putString("cardNo", userInfo.getCardNo());
		editor.putString("isStar", String.valueOf(userInfo.getIsStar()));
		editor.putString("realName", userInfo.getRealName());
		editor.commit();
	}

	/**
	 * Empties only AccountInfo; the date and state files keep their values.
	 */
	public void clearAccountInfo() {
		editor = sp.edit();
		editor.clear().commit();
	}

	/**
	 * Reads the key once to test it and again to return it. A missing key reads as an empty string
	 * and comes back as null, as in the other account getters.
	 */
	public String getUserID() {
		return !DCGeneralUtils.isNull(sp.getString("userId", "")) ? sp
				.getString("userId", "") : null;
	}

	public String getUserName() {
		return !DCGeneralUtils.isNull(sp.getString("userName", "")) ? sp
				.getString("userName", "") : null;
	}

	public String getPassword() {
		return !DCGeneralUtils.isNull(sp.getString("pwd", "")) ? sp.getString(
				"pwd", "") : null;
	}

	public String getNickName() {
		return !DCGeneralUtils.isNull(sp.getString("nickname", "")) ? sp
				.getString("nickname", "") : null;
	}

	public String getDescribe() {
		return !DCGeneralUtils.isNull(sp.getString("describe", "")) ? sp
				.getString("describe", "") : null;
	}

	public String getHeadImg() {
		return !DCGeneralUtils.isNull(sp.getString("headImg", "")) ? sp
				.getString("headImg", "") : null;
	}

	public String getAge() {
		return !DCGeneralUtils.isNull(sp.getString("age","")) ? sp
				.getString("age", "") : null;
	}

	public String getEmail() {
		return !DCGeneralUtils.isNull(sp.getString("email","")) ? sp
				.getString("email", "") : null;
	}

	public String getCardNo() {
		return !DCGeneralUtils.isNull(sp.getString("cardNo","")) ? sp
				.getString("cardNo", "") : null;
	}

	public String getRealName() {
		return !DCGeneralUtils.isNull(sp.getString("realName","")) ? sp
				.getString("realName", "") : null;
	}

	public String getSex() {
		return !DCGeneralUtils.isNull(sp.getString("gender","")) ? sp
				.getString("gender", "") : null;
	}

	public void putDate(DateInfo dateInfo) {
		editor = spdate.edit();
		editor.putString("startDate",dateInfo.getStartDate());
		editor.putString("endDate",dateInfo.getEndDate());
		editor.commit();
	}

	/**
	 * Falls back to 00:00:00 rather than null when no usable start time is stored; getEndDate does
	 * the same for the end time.
	 */
	public String getStartDate(){
		return !DCGeneralUtils.isNull(spdate.getString("startDate","")) ? spdate
				.getString("startDate", "") : "00:00:00";
	}

	public String getEndDate(){
		return !DCGeneralUtils.isNull(spdate.getString("endDate","")) ? spdate
				.getString("endDate", "") : "00:00:00";
	}

	//save state
	public void putState(StateInfo stateInfo){
		editor = spstate.edit();
		editor.putString("State",stateInfo.getStateInfo());
		editor.commit();
	}
	//get state
	public String getSate(){
		return !DCGeneralUtils.isNull(spstate.getString("State","")) ? spstate
				.getString("State", "") : null;
	}

	// set state
	public void setState(String state){
		// Writes the same State key as putState, so whichever of the two runs last wins.
		editor = spstate.edit();
		editor.putString("State",state).commit();
	}
}
