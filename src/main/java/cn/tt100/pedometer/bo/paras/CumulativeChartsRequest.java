/*
 * Request with no fields of its own, tagged through ParaBo with the CUMULATIVE_CHARTS action.
 */
package cn.tt100.pedometer.bo.paras;

/**
 * 
 * 累积积分排行榜榜查询
 * 
 */
public class CumulativeChartsRequest extends ParaBo {

	public CumulativeChartsRequest() {
		super(RequestAction.CUMULATIVE_CHARTS);
	}
}
