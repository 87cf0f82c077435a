/*
 * Serializable per-user summary: nickname, head image, float mileage and Mph, and int integral,
 * Stepnumber and duration, each behind a plain getter and setter with no checks or conversion.
 */
package cn.tt100.pedometer.bo.dto;

import java.io.Serializable;

public class Statistics implements Serializable{
	
	/**
	 * Fixed serialVersionUID keeps existing serialized forms readable.
	 */
	private static final long serialVersionUID = -73415991377414754L;

	private String nickname;
	
	private String headImg;
	
	private float mileage;

	/**
	 * Capitalized field names Mph and Stepnumber still pair with getMph/setMph and
	 * getStepnumber/setStepnumber.
	 */
	private float Mph;

	private int integral;
	
	private int Stepnumber;
	
	private int duration;
	
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public float getMileage() {
		return mileage;
	}

	public void setMileage(float mileage) {
		this.mileage = mileage;
	}

	public float getMph() {
		return Mph;
	}

	public void setMph(float mph) {
		Mph = mph;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public int getStepnumber() {
		return Stepnumber;
	}

	public void setStepnumber(int stepnumber) {
		Stepnumber = stepnumber;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
	
}
