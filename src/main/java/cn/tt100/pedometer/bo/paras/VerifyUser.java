/*
 * Parameters for VERIFY_USER (103), carrying only the username.
 */
package cn.tt100.pedometer.bo.paras;

public class VerifyUser extends ParaBo {
	
	String username;

	public VerifyUser(String username) {
		super(RequestAction.VERIFY_USER);
		this.username = username;
	}
}
