package cn.tt100.pedometer.bo.paras;

/**
 * Login under LOGIN (100): the app account with its hashed password, or a third-party openid with
 * an empty password. type is the login type's serviceId, as in UserRegister.
 */
public class User extends ParaBo {

	String username;

	String pwd;

	int type;

	public User(String username, String pwd, LoginType loginType) {
		super(RequestAction.LOGIN);
		this.username = username;
		this.pwd = pwd;
		this.type = loginType.serviceId;
	}

	public String getUsername() {
		return username;
	}

	public String getPwd() {
		return pwd;
	}
}
