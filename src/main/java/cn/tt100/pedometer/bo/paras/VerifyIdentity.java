/*
 * Parameters for VEIFY_IDENTITY (119), carrying only the card number.
 */
package cn.tt100.pedometer.bo.paras;

public class VerifyIdentity extends ParaBo {

	String cardno;

	public VerifyIdentity(String cardno) {
		super(RequestAction.VEIFY_IDENTITY);
		this.cardno = cardno;
	}

}
