/*
 * Parameters for REGISTER (101): account, verification code, profile and identity fields, with
 * fromcode fixed and type taken from the login channel.
 */
package cn.tt100.pedometer.bo.paras;

public class UserRegister extends ParaBo {

    String mobile;

    String pwd;

    String fromcode;

    String code;

    String nickname;

    int type;

    String opid;

    String cardno;

    String realname;

    String invcode;


    public UserRegister(String mobile, String pwd, String code, String nickname, LoginType loginType, String opid,
                        String cardno, String realname, String invcode) {
        super(RequestAction.REGISTER);
        this.mobile = mobile;

        this.pwd = pwd;

        // Fixed to the same 10202 that BaseRequest sets as wAgent.
        this.fromcode = "10202";

        this.code = code;

        this.nickname = nickname;

        // WECHAT becomes 2; a null loginType throws NullPointerException.
        this.type = loginType.serviceId;

        this.opid = opid;

        this.cardno = cardno;

        this.realname = realname;

        this.invcode = invcode;
    }

    /**
     * Only pwd has accessors; other fields are fixed after construction.
     */
    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
