/*
 * Request tagged LAST_RANK_LIST that also carries the given topnumber value.
 */
package cn.tt100.pedometer.bo.paras;

public class RankListRequest extends ParaBo {

	private int topnumber;

	public RankListRequest(int topnumber) {
		super(RequestAction.LAST_RANK_LIST);
		this.topnumber = topnumber;

	}
}
