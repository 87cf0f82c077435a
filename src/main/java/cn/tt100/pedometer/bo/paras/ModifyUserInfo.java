package cn.tt100.pedometer.bo.paras;

/**
 * Profile update under MODIFY_INFO (106). Every value is text: gender is "0", "1" or "2", age may
 * be empty, headImg is the uploaded image key.
 */
public class ModifyUserInfo extends ParaBo {

	String username;

	String nickname;

	String describe;

	String headImg;

	String gender;

	String age;

	String realname;

	String cardno;

	public ModifyUserInfo(String username, String nickname, String describe, String headImg,
			String gender, String age, String realname, String cardno) {
		super(RequestAction.MODIFY_INFO);
		this.username = username;
		this.nickname = nickname;
		this.describe = describe;
		this.headImg = headImg;
		this.gender = gender;
		this.age = age;
		this.realname = realname;
		this.cardno = cardno;
	}
}
