package cn.tt100.pedometer.bo.paras;

/**
 * Carries mobile, new pwd and code under FORGOT_PW (104).
 */
public class FindPW extends ParaBo {

	String mobile;

	String pwd;

	String code;

	public FindPW(String mobile, String pwd, String code) {
		super(RequestAction.FORGOT_PW);
		this.mobile = mobile;

		this.pwd = pwd;

		this.code = code;
	}

}
