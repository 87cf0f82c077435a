package cn.tt100.pedometer.bo.paras;

/**
 * Forgotten-password reset under FORGOT_PW (104): the mobile number, the new hashed password and
 * the SMS code.
 */
public class RecoveredPasswordRequest extends ParaBo {

	String mobile;

	String pwd;

	String code;

	public RecoveredPasswordRequest(String mobile, String pwd, String code) {
		super(RequestAction.FORGOT_PW);
		this.mobile = mobile;
		this.pwd = pwd;
		this.code = code;
	}
}
