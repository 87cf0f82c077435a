package cn.tt100.pedometer.bo.paras;

public class VerifyAccountRequest extends ParaBo {

	int userid;

	/**
	 * Asks whether the account is frozen, under VEIFY_ISFROZEN (1006). The answer is the return
	 * code: 1207 frozen, 1208 not frozen.
	 */
	public VerifyAccountRequest(int userid) {
		super(RequestAction.VEIFY_ISFROZEN);
		this.userid = userid;
	}
}
