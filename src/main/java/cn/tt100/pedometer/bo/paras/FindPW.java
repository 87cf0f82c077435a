package cn.tt100.pedometer.bo.paras;

/**
 * Carries mobile, new pwd and code under MODIFY_PW (102).
 */
public class FindPW extends ParaBo {

	String mobile;

	String pwd;

	String code;

	public FindPW(String mobile, String pwd, String code) {
		super(RequestAction.MODIFY_PW);
		this.mobile = mobile;

		this.pwd = pwd;

		this.code = code;
	}

}
