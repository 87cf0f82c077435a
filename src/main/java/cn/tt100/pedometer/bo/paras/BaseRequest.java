/*
 * Envelope around one ParaBo: it copies the parameter object's action, fixes the agent number and
 * sign, and stamps a message id at construction.
 */
package cn.tt100.pedometer.bo.paras;

import cn.quanelia.base.ZWBo;

import java.util.Date;
import java.util.Random;

public class BaseRequest<BO extends ParaBo> extends ZWBo {

	private RequestAction action;

	private int wAgent;

	private String wSign;

	private String wMsgID;

	private BO bo;

	/**
	 * Action is copied once; a later setBo does not update it, so call setAction too when swapping
	 * bo.
	 */
	public BaseRequest(BO bo) {
		this.action = bo.getAction();
		// Same 10202 value that UserRegister sends as fromcode.
		this.wAgent = 10202;
		this.wSign = "YOUR_W_SIGN";

		// Millisecond timestamp plus a random three-digit suffix.
		this.wMsgID = getRandomNo();

		setBo(bo);
	}

	public int getwAgent() {
		return wAgent;
	}

	public void setwAgent(int wAgent) {
		this.wAgent = wAgent;
	}

	public RequestAction getAction() {
		return action;
	}

	public void setAction(RequestAction action) {
		this.action = action;
	}

	public String getwMsgID() {
		return wMsgID;
	}

	public void setwMsgID(String wMsgID) {
		this.wMsgID = wMsgID;
	}

	public BO getBo() {
		return bo;
	}

	public void setBo(BO bo) {
		this.bo = bo;
	}

	public String getwSign() {
		return wSign;
	}

	public void setwSign(String wSign) {
		this.wSign = wSign;
	}

	/**
	 * Message id is the millisecond time followed by a three-digit suffix.
	 */
	private String getRandomNo() {
		// 消息ID=当前系统时间（精确到毫秒）+ 随机数(3位)
		long currTime = new Date().getTime();
		StringBuffer endNoStr = new StringBuffer();
		// nextInt(100) gives 0 to 99, so the suffix's first digit is always 0.
		int endNo = new Random().nextInt(100);
		// Left-pads with zeros: 7 becomes "007", 42 becomes "042".
		for (int i = 0; i < 3 - String.valueOf(endNo).length(); i++) {
			endNoStr.append("0");
		}
		endNoStr.append(String.valueOf(endNo));
		return currTime + endNoStr.toString();
	}
}
