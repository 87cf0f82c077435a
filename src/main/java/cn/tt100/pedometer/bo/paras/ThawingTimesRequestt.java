package cn.tt100.pedometer.bo.paras;

public class ThawingTimesRequestt extends ParaBo {

	int userid;

	/**
	 * Asks how many thaws the user has left, under THAWING_TIMES (1009).
	 */
	public ThawingTimesRequestt(int userid) {
		super(RequestAction.THAWING_TIMES);
		this.userid = userid;
	}
}
