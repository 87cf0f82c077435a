/*
 * Declares the user-side service contract for the pedometer app. Most methods are asynchronous
 * requests: each takes the calling Activity, sometimes a parameter object, and an AsyncTaskHandler
 * typed to the BaseResponse it expects, so results and errors arrive through the handler rather
 * than through a return value. Calls with no payload use BaseResponse<Void>, while payloads such
 * as user info, rankings or versions come back as BaseResponse<List<...>>. The remaining methods
 * are synchronous getters and setters over local state: login and frozen status, the current
 * account and its identity code, the last sync time, location, and the figures from the
 * step-counting service.
 */
package cn.tt100.pedometer.service;

import android.app.Activity;

import cn.quanelia.base.util.rest.AsyncTaskHandler;
import cn.tt100.pedometer.bo.dto.AppVersions;
import cn.tt100.pedometer.bo.dto.Banner;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.FrozeAccount;
import cn.tt100.pedometer.bo.dto.Ranking;
import cn.tt100.pedometer.bo.dto.Statistics;
import cn.tt100.pedometer.bo.dto.ThawingTimes;
import cn.tt100.pedometer.bo.dto.UserInfo;
import cn.tt100.pedometer.bo.paras.CollectInfo;
import cn.tt100.pedometer.bo.paras.ModifyPW;
import cn.tt100.pedometer.bo.paras.ModifyUserInfo;
import cn.tt100.pedometer.bo.paras.RecoveredPasswordRequest;
import cn.tt100.pedometer.bo.paras.SendCode;
import cn.tt100.pedometer.bo.paras.StatisticsRequest;
import cn.tt100.pedometer.bo.paras.User;
import cn.tt100.pedometer.bo.paras.UserInfoRequest;
import cn.tt100.pedometer.bo.paras.UserRegister;
import cn.tt100.pedometer.bo.paras.VerifyIdentity;
import cn.tt100.pedometer.bo.paras.VerifyUser;

import com.baidu.location.BDLocation;

import java.util.List;

/**
 * The interface fixes only the argument and response types of each call; how requests are sent is
 * left to implementations.
 */
public interface UserDao {

    /**
     * Answers directly rather than through a handler, unlike the request methods.
     */
    boolean isLogin();

    /**
     * 用户登陆
     */
    void userLogin(Activity context, User user, AsyncTaskHandler<BaseResponse<List<UserInfo>>> task);

    /**
     * 【第三方登陆】
     */
    void verifyThirdLogin(Activity context, User user, AsyncTaskHandler<BaseResponse<List<UserInfo>>> task);

    /**
     * 领取用户贡献值
     */
    void collectInfo(Activity context, CollectInfo user, AsyncTaskHandler<BaseResponse<Void>> task);

    /**
     * 查询金币数量
     */

    void queryStatistics(Activity context, StatisticsRequest statisticsRequest, AsyncTaskHandler<BaseResponse<List<Statistics>>> task);

    /**
     * @函数名称 : queryThawingTimes()
     * @功能描述 : 【记录解冻次数】
     */
    void queryThawingTimes(Activity context, AsyncTaskHandler<BaseResponse<List<ThawingTimes>>> task);

    /**
     * @函数名称 : verifyAccountFrozen()
     * @功能描述 : 【验证用户账号是否被冻结】
     */
    void verifyAccountFrozen(Activity context, AsyncTaskHandler<BaseResponse<Void>> task);

    /**
     * 获取广告图片
     */
    void getBanner(Activity context, AsyncTaskHandler<BaseResponse<List<Banner>>> task);

    /**
     * 用户信息注册
     */
    void register(Activity context, UserRegister param, AsyncTaskHandler<BaseResponse<List<UserInfo>>> task);

    /**
     * 发送短信验证码
     */
    void sendCode(Activity context, SendCode param, AsyncTaskHandler<BaseResponse<Void>> task);

    /***
     * 验证手机号码
     */
    void verifyUser(Activity context, VerifyUser verifyUser, AsyncTaskHandler<BaseResponse<Void>> task);

    /***
     * 修改登录密码
     */
    void modifyPW(Activity context, ModifyPW modifyPW, AsyncTaskHandler<BaseResponse<Void>> task);

    /**
     * 忘记密码后设置新密码
     */
    void recoveredPassword(Activity context, RecoveredPasswordRequest request, AsyncTaskHandler<BaseResponse<Void>> task);

    /**
     * 身份认证半   验证新用户信息
     */
    void verifyId(Activity context, VerifyIdentity param, AsyncTaskHandler<BaseResponse<Void>> task);


    /**
     * 查询七大排名个人数据
     */
    void personData(Activity context, AsyncTaskHandler<BaseResponse<List<Ranking>>> task);

    /**
     * 查询今日数据排行
     */
    void getTodayRank(Activity context, int dateType, AsyncTaskHandler<BaseResponse<List<Ranking>>> task);

    /**
     * 获取累计数据排行
     */
    void getPersonRank(Activity context, int type, AsyncTaskHandler<BaseResponse<List<Ranking>>> task);


    /**
     * 查询个人金币兑换
     */
    void queryPersonalStatistics(Activity context, AsyncTaskHandler<BaseResponse<List<Ranking>>> task);

    /**
     * 查询首页好友兑换统计
     */
    void queryMainStatistics(Activity context, AsyncTaskHandler<BaseResponse<List<Ranking>>> task);

    /**
     * 查询APP版本信息
     */
    void queryVersion(Activity context, AsyncTaskHandler<BaseResponse<List<AppVersions>>> task);

    /**
     * 获取个人详情
     */
    void getUserInfo(Activity context, UserInfoRequest userId, AsyncTaskHandler<BaseResponse<List<UserInfo>>> task);

    /**
     * 修改详情
     */
    void modifyUserInfo(Activity context, ModifyUserInfo param, AsyncTaskHandler<BaseResponse<Void>> task);

    /**
     * Takes no handler, so nothing it does is reported back to the caller.
     */
    void logOut();

    /**
     * 获取当前账户
     */
    public UserInfo getAccount();

    /**
     * Accepts a Baidu location fix; no matching getter is declared here.
     */
    void setLocation(BDLocation bdLocation);

    /**
     * Current frozen state, as distinct from isLastDongjie, which reports the state recorded on
     * the previous query.
     */
    boolean isFrozen();

    /**
     * 获取用户身份码
     */
    String getGid();

    /**
     * 获取冻结信息
     */
    FrozeAccount getFrozeInfo();

    /**
     * 获取最后一次同步时间
     */
    long getLastTime();

    /**
     * 上一次是否被冻结
     */
    boolean isLastDongjie();

    /**
     * 记下这一次是否被冻结，下一次查询时即为上一次的状态
     */
    void setLastDongjie(boolean isLastDongjie);

    /**
     * 启动计步服务
     */
    void startStepService(int mDuration);

    /**
     * 获取当前步数
     */
    int getCurStepNum();

    /**
     * 获取当前备用金
     */
    int getCurIntegral();

    /**
     * 获取当前里程
     */
    float getCurMileage();

    /**
     * 获取当前速度
     */
    float getCurSpeed();

    /**
     * Returns an int duration; startStepService takes a duration of the same type, and this
     * interface fixes no unit for either.
     */
    int getDuration();
}
