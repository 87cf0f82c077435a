/*
 * Request kinds, each tied to the serverCode the server dispatches on; all twenty codes are
 * distinct.
 */
package cn.tt100.pedometer.bo.paras;

/**
 * Declaration order is not numeric (SEND_MSE 1100 comes first, VEIFY_IDENTITY 119 follows VERSIONS
 * 1099), so ordinal() does not track serverCode; send serverCode.
 */
public enum RequestAction {

    /**
     * 发送短信验证码
     */
    SEND_MSE(1100),

    /**
     * 登录接口
     */
    LOGIN(100),

    /**
     * 手机注册接口
     */
    REGISTER(101),

    /**
     * 修改密码接口
     */
    MODIFY_PW(102),

    /**
     * 用户验证方法
     */
    VERIFY_USER(103),

    /**
     * 忘记密码，重新设置登录密码
     */
    FORGOT_PW(104),

    /**
     * 用户退出登录
     */
    LOGOUT(105),

    /**
     * 修改用户信息
     */
    MODIFY_INFO(106),

    /**
     * 查询用户信息
     */
    USER_INFO(1200),

    /**
     * 地理定位数据收集接口
     */
    COLLECT(1001),

    /**
     * 排行榜接口
     */
    RANKING(1002),

    /**
     * 运动数据统计接口
     */
    STATISTICS(1003),

    /**
     * 查询个人数据
     */
    PERSONDATA(1004),

    /**
     * 将多条数据信息传送到服务器进行保存。
     */
    PERSON_LISTDATA(1005),

    /**
     * 版本更新接口
     */
    VERSIONS(1099),

    /**
     * 身份证验证接口
     */
    VEIFY_IDENTITY(119),

    /**
     *	验证账户是否冻结
     */
    VEIFY_ISFROZEN(1006),

    /**
     *	首页Banner接口
     */
    INDEX_BANNER(1007),

    /**
     *	个人排行
     */
    PERSON_RANK(1008),
	
	/**
     * 	解冻
     */
    THAWING_TIMES(1009);
    /**
     * 系统对应码
     */
    public int serverCode;

    RequestAction(int serverCode) {
        this.serverCode = serverCode;
    }
}
