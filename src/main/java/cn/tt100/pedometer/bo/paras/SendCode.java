/*
 * Parameters for SEND_MSE (1100), carrying only the mobile number.
 */
package cn.tt100.pedometer.bo.paras;

public class SendCode extends ParaBo {

	String mobile;

	public SendCode(String mobile) {
		super(RequestAction.SEND_MSE);
		this.mobile = mobile;
	}

}
