package cn.tt100.pedometer.bo.dto;

/**
 * Reply of THAWING_TIMES: how many thaws the user has left.
 */
public class ThawingTimes {

	private int nums;

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

}
