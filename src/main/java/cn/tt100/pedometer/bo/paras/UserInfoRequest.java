/*
 * Parameters for USER_INFO (1200), carrying only the username.
 */
package cn.tt100.pedometer.bo.paras;

public class UserInfoRequest extends ParaBo {
	String username;

	public UserInfoRequest(String username) {
		super(RequestAction.USER_INFO);
		this.username = username;
	}
}
