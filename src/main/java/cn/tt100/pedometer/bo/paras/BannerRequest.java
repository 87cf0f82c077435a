/*
 * Parameters for INDEX_BANNER (1007), carrying only fromtype, set in the constructor.
 */
package cn.tt100.pedometer.bo.paras;

public class BannerRequest extends ParaBo {

	private String fromtype;

	public String getFromtype() {
		return fromtype;
	}

	public void setFromtype(String fromtype) {
		this.fromtype = fromtype;
	}

	public BannerRequest(String fromtype) {
		super(RequestAction.INDEX_BANNER);
		this.fromtype = fromtype;
	}
}
