package cn.tt100.pedometer.bo.dto;

/**
 * One user's figures in the ranking, person-rank, person-data and statistics replies. mileage is in
 * metres.
 */
public class Ranking {

	private Integer userID;

	private String nickname;

	private String headImg;

	private int rank;

	private float mileage;

	private int stepnumber;

	private int duration;

	private int integral;

	public Integer getUserID() {
		return userID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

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

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public float getMileage() {
		return mileage;
	}

	public void setMileage(float mileage) {
		this.mileage = mileage;
	}

	public int getStepnumber() {
		return stepnumber;
	}

	public void setStepnumber(int stepnumber) {
		this.stepnumber = stepnumber;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

}
