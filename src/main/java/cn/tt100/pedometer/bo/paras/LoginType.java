/*
 * Login channels, each with the serviceId UserRegister sends as type.
 */
package cn.tt100.pedometer.bo.paras;

public enum LoginType {
	
	QQ(1),
	
	WECHAT(2),
	
	SINA(3),
	
	APP(4);

	public int serviceId;

    LoginType(int serviceId) {
		this.serviceId = serviceId;
	}
}
