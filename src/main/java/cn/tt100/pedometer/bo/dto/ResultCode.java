/*
 * Result codes the server returns, each paired with a Chinese description, and a reverse lookup
 * from an int code to its constant. BaseResponse calls getResultByCode whenever its returnCode is
 * set or its result is first read. Constants are not in numeric order, but every code is distinct,
 * so the lookup's check order never changes its answer.
 */
package cn.tt100.pedometer.bo.dto;

public enum ResultCode {

    /**
     * Codes: -1, 0, 101 to 111, 194, 198, and 1200 to 1208.
     */
    INIT(-1, "初始化"),

    SUCCESS(0, "执行成功"),

    PARAMETER_ERROR(101, "参数格式错误"),

    POST_ERROR(102, "必须以POST方式提交"),

    METHOD_NOT_FOUND(103, "请求的方法不存在"),

    DATA_UPDATE_ERROR(104, "数据更新失败"),

    AUTH_ERROR(105, "指定的应用授权不存在"),

    METHOD_AUTH_ERROR(106, "接口认证未通过"),

    DATA_INQUIRE_ERROR(107, "数据查询失败"),

    PARAMETER_NONVAILD(108, "参数值非法"),

    DATA_INSERT_ERROR(109, "写入数据库失败"),

    SYSTEM_EXCEPTION(194, "系统异常"),

    SYSTEM_BUSY(198, "系统繁忙"),

    IDENTITY_ERROR(111, "身份证号码错误!"),

    DATA_NULL(110, "数据集NULL"),

    USER_EXIST(1200, "用户已经存在"),

    SMS_CODE_ERROR(1201, "短信验证码错误"),

    LOGIN_INFO_ERROR(1202, "登录账号或密码有误"),

    USER_NO_EXIST(1203, "账户不存在"),

    MOBILE_EXIST(1204, "手机号已经存在"),

    EMAIL_EXIST(1205, "邮箱已经存在"),

    MUST_UP_ZERO(1206, "咖呗不得小于等于0"),

    ACCOUNT_ISFROZEN(1207, "账户已冻结"),

    ACCOUNT_NOFROZEN(1208, "账户未冻结"),;

    public int code;

    /**
     * Human-readable Chinese text for the code, suitable for showing the user.
     */
    public String desciption;

    ResultCode(int code, String desciption) {
        this.code = code;
        this.desciption = desciption;
    }

    /**
     * Walks an if-chain comparing each constant's code; for example 1203 yields USER_NO_EXIST. A
     * new constant must also get a branch here, or its code looks up as null.
     */
    public static ResultCode getResultByCode(int returnCode) {
        // Stays null when no branch matches, so a code such as 200 returns null, not INIT.
        ResultCode result = null;
        if (INIT.code == returnCode) {
            result = INIT;
        } else if (SUCCESS.code == returnCode) {
            result = SUCCESS;
        } else if (PARAMETER_ERROR.code == returnCode) {
            result = PARAMETER_ERROR;
        } else if (POST_ERROR.code == returnCode) {
            result = POST_ERROR;
        } else if (METHOD_NOT_FOUND.code == returnCode) {
            result = METHOD_NOT_FOUND;
        } else if (DATA_UPDATE_ERROR.code == returnCode) {
            result = DATA_UPDATE_ERROR;
        } else if (AUTH_ERROR.code == returnCode) {
            result = AUTH_ERROR;
        } else if (METHOD_AUTH_ERROR.code == returnCode) {
            result = METHOD_AUTH_ERROR;
        } else if (DATA_INQUIRE_ERROR.code == returnCode) {
            result = DATA_INQUIRE_ERROR;
        } else if (PARAMETER_NONVAILD.code == returnCode) {
            result = PARAMETER_NONVAILD;
        } else if (DATA_INSERT_ERROR.code == returnCode) {
            result = DATA_INSERT_ERROR;
        } else if (SYSTEM_EXCEPTION.code == returnCode) {
            result = SYSTEM_EXCEPTION;
        } else if (SYSTEM_BUSY.code == returnCode) {
            result = SYSTEM_BUSY;
        } else if (IDENTITY_ERROR.code == returnCode) {
            result = IDENTITY_ERROR;
        } else if (DATA_NULL.code == returnCode) {
            result = DATA_NULL;
        } else if (USER_EXIST.code == returnCode) {
            result = USER_EXIST;
        } else if (SMS_CODE_ERROR.code == returnCode) {
            result = SMS_CODE_ERROR;
        } else if (LOGIN_INFO_ERROR.code == returnCode) {
            result = LOGIN_INFO_ERROR;
        } else if (USER_NO_EXIST.code == returnCode) {
            result = USER_NO_EXIST;
        } else if (MOBILE_EXIST.code == returnCode) {
            result = MOBILE_EXIST;
        } else if (EMAIL_EXIST.code == returnCode) {
            result = EMAIL_EXIST;
        } else if (MUST_UP_ZERO.code == returnCode) {
            result = MUST_UP_ZERO;
        } else if (ACCOUNT_ISFROZEN.code == returnCode) {
            result = ACCOUNT_ISFROZEN;
        } else if (ACCOUNT_NOFROZEN.code == returnCode) {
            result = ACCOUNT_NOFROZEN;
        }
        return result;
    }

}
