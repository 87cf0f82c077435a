package cn.tt100.pedometer.bo.dto;

/**
 * Freeze details of the signed-in account, handed out by UserDao.getFrozeInfo(). No property of it
 * is read by the app.
 */
public class FrozeAccount {

	public FrozeAccount() {
	}

}
