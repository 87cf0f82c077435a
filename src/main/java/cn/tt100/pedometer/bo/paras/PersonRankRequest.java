package cn.tt100.pedometer.bo.paras;

public class PersonRankRequest extends ParaBo {

	String startTime;

	String endTime;

	int userid;

	/**
	 * The user's own place in the ranking between the two dates (yyyy-MM-dd), under PERSON_RANK
	 * (1008).
	 */
	public PersonRankRequest(String startTime, String endTime, int userid) {
		super(RequestAction.PERSON_RANK);
		this.startTime = startTime;
		this.endTime = endTime;
		this.userid = userid;
	}
}
