package cn.tt100.pedometer.bo.paras;

/**
 * Password change under MODIFY_PW (102). Both passwords arrive already hashed; the account name is
 * filled in by UserDao.modifyPW.
 */
public class ModifyPW extends ParaBo {

	String username;

	String oldpwd;

	String newpwd;

	public ModifyPW(String oldpwd, String newpwd) {
		super(RequestAction.MODIFY_PW);
		this.oldpwd = oldpwd;
		this.newpwd = newpwd;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
