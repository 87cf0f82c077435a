/*
 * Parameters for RANKING (1002): start and end time strings and topNumber, fixed at construction.
 */
package cn.tt100.pedometer.bo.paras;

public class RankRequest extends ParaBo {

	String startTime;

	String endTime;
	
	int topNumber;

	public RankRequest(String startTime, String endTime, int topNumber) {
		super(RequestAction.RANKING);
		this.startTime = startTime;
		this.endTime = endTime;
		this.topNumber = topNumber;
	}

}
