/*
 * Keeps the signed-in account and the live step session for the pedometer, and sends every
 * account, ranking and statistics call to the server through one JsonRequest. After super(ctx),
 * the constructor rebuilds a minimal UserInfo from the saved userName and userId, then subscribes
 * to the event bus so that each StepBo reaches stepMotorDoing. Steps are buffered in stepBos,
 * turned into a StepData every twentieth step, and uploaded through the uploadStepDatas list.
 * Login, third-party login and personData write the shared counters (curStep, duration, integral,
 * time) that the getters read. recycle must be called to leave the bus and stop the timer thread.
 */
package cn.tt100.pedometer.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.quanelia.base.annotation.DataSave;
import cn.quanelia.base.annotation.Subscribe;
import cn.quanelia.base.event.ZWEventBus;
import cn.quanelia.base.ui.inject.Identity;
import cn.quanelia.base.util.ZWLogger;
import cn.quanelia.base.util.data.ZWAppData;
import cn.quanelia.base.util.rest.AsyncTaskHandler;
import cn.quanelia.base.util.rest.DoNothingHandler;
import cn.quanelia.base.util.rest.ZWResult;
import cn.tt100.pedometer.appliction.MyApplication;
import cn.tt100.pedometer.bo.StepBo;
import cn.tt100.pedometer.bo.dto.AppVersions;
import cn.tt100.pedometer.bo.dto.Banner;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.FrozeAccount;
import cn.tt100.pedometer.bo.dto.Ranking;
import cn.tt100.pedometer.bo.dto.Statistics;
import cn.tt100.pedometer.bo.dto.StepData;
import cn.tt100.pedometer.bo.dto.ThawingTimes;
import cn.tt100.pedometer.bo.dto.UserInfo;
import cn.tt100.pedometer.bo.paras.AppVersionsRequest;
import cn.tt100.pedometer.bo.paras.BannerRequest;
import cn.tt100.pedometer.bo.paras.CollectInfo;
import cn.tt100.pedometer.bo.paras.LoginType;
import cn.tt100.pedometer.bo.paras.ModifyPW;
import cn.tt100.pedometer.bo.paras.ModifyUserInfo;
import cn.tt100.pedometer.bo.paras.PersonDataRequest;
import cn.tt100.pedometer.bo.paras.PersonRankRequest;
import cn.tt100.pedometer.bo.paras.PersonUploadBo;
import cn.tt100.pedometer.bo.paras.RankRequest;
import cn.tt100.pedometer.bo.paras.RecoveredPasswordRequest;
import cn.tt100.pedometer.bo.paras.SendCode;
import cn.tt100.pedometer.bo.paras.StatisticsRequest;
import cn.tt100.pedometer.bo.paras.ThawingTimesRequestt;
import cn.tt100.pedometer.bo.paras.User;
import cn.tt100.pedometer.bo.paras.UserInfoRequest;
import cn.tt100.pedometer.bo.paras.UserRegister;
import cn.tt100.pedometer.bo.paras.VerifyAccountRequest;
import cn.tt100.pedometer.bo.paras.VerifyIdentity;
import cn.tt100.pedometer.bo.paras.VerifyUser;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.service.WrapperTaskHandler;
import cn.tt100.pedometer.service.request.JsonRequest;
import cn.tt100.pedometer.ui.StepCounterService;
import cn.tt100.pedometer.util.CommonUtils;
import cn.tt100.pedometer.util.SharedPreferencesUtils;
import cn.tt100.pedometer.util.StepMotor;

import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class AppData extends ZWAppData implements UserDao, Identity,
		StepMotor {
	// salt appended to the password before hashing
	public static final String MD5_SALT = "YOUR_PASSWORD_SALT";

	/**
	 * Written back with saveData(); the constructor treats a non-empty value together with a valid
	 * userId as a remembered login.
	 */
	@DataSave
	String userName;
	/**
	 * Holds USRID_NO_AVAIL after logOut, so the next construction does not rebuild mUserInfo.
	 */
	@DataSave(defaultLong = USRID_NO_AVAIL)
	int userId;

	final static int USRID_NO_AVAIL = -999;

	/**
	 * Session id built from the username plus a millisecond timestamp; it is renewed by createGid.
	 */
	@DataSave
	String gid;

	/**
	 * Creation time of gid in epoch milliseconds, used for the 24-hour renewal check.
	 */
	@DataSave(defaultLong = 0)
	long gidCreateTime;

	/**
	 * Result of the previous frozen-account check, saved across restarts through setLastDongjie.
	 */
	@DataSave(defaultBoolean = false)
	boolean isLastDongjie;

	FrozeAccount mFrozeAccount;

	UserInfo mUserInfo;

	/**
	 * Raw step events waiting to be grouped; synchronized because bus events and uploads can touch
	 * it from different threads.
	 */
	List<StepBo> stepBos;

	/**
	 * Grouped StepData waiting to be moved into the next upload.
	 */
	List<StepData> stepDatas;

	/**
	 * Batch sent to the server; it is cleared only after a successful reply, so a failed batch is
	 * sent again with the next one.
	 */
	List<StepData> uploadStepDatas;

	BDLocation curLocation;

	private int curStep;// 当前步数

	private int duration;// 运动时间

	private int integral;// 积分

	/**
	 * Elapsed timer value that getLastTime reports; the handler copies lastUpdateTime into it.
	 */
	private long time;

	private long lastUpdateTime = 0; // 计时器已经过的时长

	private Thread thread;
	private long startTimer = 0; // 存放计时器开始时间

	/**
	 * Bus that delivers StepBo events to stepMotorDoing; registered in the constructor and
	 * unregistered in recycle.
	 */
	ZWEventBus bus;

	public AppData(Context ctx) {
		super(ctx);
		// Both checks are needed: after logOut, userName is still stored, but userId is the
		// sentinel, so no account is restored.
		if (!TextUtils.isEmpty(this.userName) && (this.userId != USRID_NO_AVAIL)) {
			this.mUserInfo = new UserInfo();
			this.mUserInfo.setUserId(this.userId);
			this.mUserInfo.setUsername(this.userName);
		}

		// Java runs the field initializers for handler and mJsonRequest after super(ctx) but
		// before this body.
		stepBos = Collections.synchronizedList(new LinkedList<StepBo>());// 线程安全的list
		stepDatas = Collections.synchronizedList(new LinkedList<StepData>());
		uploadStepDatas = new LinkedList<StepData>();
		curLocation = new BDLocation();
		curStep = 0;
		bus = ZWEventBus.newInstance();
		bus.register(this);
	}

	/**
	 * Hashes the typed password with the salt and sends a new User, so the caller's object keeps
	 * the plain password.
	 */
	@Override
	public void userLogin(final Activity act, final User user,
			final AsyncTaskHandler<BaseResponse<List<UserInfo>>> handler) {
		String md5 = CommonUtils.encryption(user.getPwd() + MD5_SALT);
		User userTemp = new User(user.getUsername(), md5, LoginType.APP);
		mJsonRequest.jsonRequest(act, userTemp,
				new TypeReference<BaseResponse<List<UserInfo>>>() {
				}, new WrapperTaskHandler<BaseResponse<List<UserInfo>>>(
						handler) {
					@Override
					public void postResultDoing(
							ZWResult<BaseResponse<List<UserInfo>>> result) {
						// Assumes a non-null data list holds at least one entry, since get(0) is
						// read without a size check.
						if (result.bodyObj.getData() != null) {
							mUserInfo = result.bodyObj.getData().get(0);
							// The stored frozen flag is reset when the returning account differs
							// from the saved userId, or when userId is -1.
							if (userId == -1
									|| mUserInfo.getUserId() != userId) {
								isLastDongjie = false;
							}
							userId = mUserInfo.getUserId();
							userName = mUserInfo.getUsername();
							SharedPreferencesUtils.newInstance(
									act.getApplicationContext())
									.putAccountInfo(mUserInfo);
							// The account is stored and gid created before saveData, so userId,
							// userName, gid and gidCreateTime are written together; the step
							// service then starts with 0 steps, which also starts the timer.
							createGid();
							saveData();
							startStepService(0);
						}
						// Local state is updated before the wrapped handler is called.
						super.postResultDoing(result);
					}
				});
	}

	/**
	 * Keeps the current gid unless it is empty or at least 86,400,000 ms (one day) old. Example: a
	 * gid made at T is kept on a login at T+23h, and replaced at T+25h by the username followed by
	 * the new timestamp.
	 */
	private void createGid() {
		long timeS = new Date().getTime();
		if (Math.abs(timeS - gidCreateTime) >= 1000 * 60 * 60 * 24||TextUtils.isEmpty(gid)) {
			gid = mUserInfo.getUserName() + timeS;
			gidCreateTime = timeS;
			ZWLogger.i(this, "创建新的gid: " + gid);
		} else {
			ZWLogger.i(this, "原来的gid: " + gid);
		}
	}

	/**
	 * Synchronized so that the size check, copy and clear on stepBos act as one step when events
	 * arrive concurrently.
	 */
	public synchronized void addStepData(Activity act, StepBo stepBo) {
		stepBos.add(stepBo);
		// Fires on the 20th buffered event, so each StepData carries stepnumber 20 (the size of
		// the copied batch).
		if (stepBos.size() > 19) {
			// The buffer is copied before clearing so the count comes from a snapshot.
			LinkedList<StepBo> bosTemp = new LinkedList<StepBo>(stepBos);
			stepBos.clear();
			ZWLogger.i(this, "收到十条步数信息,转化成实体");
			StepData data = new StepData();
			data.stepnumber = bosTemp.size();
			// Position fields are filled with the fixed value 1.0 rather than with curLocation.
			data.latitude = 1.0;
			data.longitude = 1.0;
			data.altitude = 1.0;
			data.directionangle = 1;
			stepDatas.add(data);
			if (stepDatas.size() >= 1) {
				uploadStepDatas(act);
			}
		}
	}

	/**
	 * Needs mUserInfo to be non-null. Pending stepDatas are moved into uploadStepDatas before
	 * sending, so new steps collect in a fresh list while the request is in flight.
	 */
	private void uploadStepDatas(final Activity act) {
		ZWLogger.i(this, "开始上传步数信息!");
		uploadStepDatas.addAll(stepDatas);
		stepDatas.clear();
		PersonUploadBo bo = new PersonUploadBo(mUserInfo.getUserId(),
				"1", getGid(), uploadStepDatas);
		mJsonRequest.jsonRequest(act, bo,
				new DoNothingHandler<BaseResponse<Void>>() {

					@Override
					public void postResult(ZWResult<BaseResponse<Void>> result) {
						super.postResult(result);
						// On failure the batch stays in uploadStepDatas and is resent together
						// with the next group of 20 steps.
						if (result.bodyObj.isSuccess()) {
							ZWLogger.i(AppData.this, "步数上传服务器成功!");
							uploadStepDatas.clear();
						} else {
							ZWLogger.i(AppData.this, "步数上传服务器失败!");
						}
					}
				});
	}

	// 根据后台数据计算的数据
	private void srartStep(final Activity act) {
		// Asks for one day of statistics ending today, then seeds the counter with the first
		// entry's step number, or 0 when the list is empty.
		StatisticsRequest sr = new StatisticsRequest(
				StatisticsRequest.DataSearchType.DAY, getCurFormatDate(), 1);
		sr.setUserID(mUserInfo.getUserId());
		mJsonRequest.jsonRequest(act, sr,
				new TypeReference<BaseResponse<List<Ranking>>>() {
				}, new DoNothingHandler<BaseResponse<List<Ranking>>>() {
					@Override
					public void postResult(
							ZWResult<BaseResponse<List<Ranking>>> result) {
						super.postResult(result);
						if (result.bodyObj.isSuccess()) {
							int curStep=0;
							if (result.bodyObj.getData().size() > 0) {
								 curStep = result.bodyObj.getData()
										.get(0).getStepnumber();
							}
							// A result of 0 also starts the timer thread inside startStepService.
							startStepService(curStep);
						}
					}

					@Override
					public void postError(
							ZWResult<BaseResponse<List<Ranking>>> result,
							Exception ex) {
						super.postError(result, ex);
					}
				});

	}

	/**
	 * Always starts StepCounterService and resets curStep to stepNum. The timer runs only when
	 * stepNum is 0, and the thread is created once; later calls with 0 only move startTimer, so
	 * the elapsed time restarts.
	 */
	@Override
	public void startStepService(int stepNum) {
		curStep = stepNum;
		Intent intent = new Intent();
		intent.setClass(ctx, StepCounterService.class);
		ctx.startService(intent);
		if (stepNum == 0) {
			this.startTimer = System.currentTimeMillis();
			if (null == thread) {
				thread = new Thread() {
					@Override
					public void run() {

						super.run();
						while (true) {
							try {
								// An interrupt during sleep ends the loop, which is how recycle
								// stops this thread.
								Thread.sleep(300); // 每隔300毫秒更新一次时间
							} catch (InterruptedException e1) {
								return; // recycle ends the timer
							}
							// Ticks are sent only while the service flag is set, so time stops
							// advancing when the service is off.
							if (StepCounterService.seriveFlag.get()) {
								// The message carries no data; it only makes the handler copy
								// lastUpdateTime on the handler's thread.
								Message msg = new Message();
								if (startTimer != System.currentTimeMillis()) {
									lastUpdateTime = System.currentTimeMillis()
											- startTimer;
								}
								handler.sendMessage(msg);
							}
						}
					}

				};
				thread.start();
			}
		}
	}

	/**
	 * Created during construction with the no-argument Handler constructor, so it runs on the
	 * looper of the thread that builds AppData.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			time = lastUpdateTime; // 不断更新运动时间
		}
	};

	@Override
	public String getGid() {
		return "";
	}

	@Override
	public void setLocation(BDLocation location) {
		this.curLocation = location;
	}

	/**
	 * Replaces the password in the caller's register object with its salted hash before sending
	 * it.
	 */
	@Override
	public void register(Activity act, UserRegister register,
			final AsyncTaskHandler<BaseResponse<List<UserInfo>>> handler) {
		String md5 = CommonUtils.encryption(register.getPwd() + MD5_SALT);
		register.setPwd(md5);
		mJsonRequest.jsonRequest(act, register,
				new TypeReference<BaseResponse<List<UserInfo>>>() {
				}, new WrapperTaskHandler<BaseResponse<List<UserInfo>>>(
						handler) {
					@Override
					public void postResultDoing(
							ZWResult<BaseResponse<List<UserInfo>>> result) {
						// Only mUserInfo is set here: userId and userName are not stored or saved,
						// and no gid or step service is started, unlike the login paths.
						if (result.bodyObj.getData() != null) {
							mUserInfo = result.bodyObj.getData().get(0);
						}
						super.postResultDoing(result);
					}
				});
	}

	@Override
	public void verifyUser(Activity act, VerifyUser user,
			AsyncTaskHandler<BaseResponse<Void>> handler) {
		mJsonRequest.jsonRequest(act, user, handler);
	}

	@Override
	public void modifyPW(Activity act, ModifyPW modifyPW,
			AsyncTaskHandler<BaseResponse<Void>> handler) {
		// Uses the signed-in username when there is one, and otherwise sends the request with a
		// null username.
		if (mUserInfo != null) {
			modifyPW.setUsername(mUserInfo.getUsername());
		} else {
			modifyPW.setUsername(null);
		}
		mJsonRequest.jsonRequest(act, modifyPW, handler);
	}

	@Override
	public void sendCode(Activity act, SendCode mSendCode,
			AsyncTaskHandler<BaseResponse<Void>> handler) {
		mJsonRequest.jsonRequest(act, mSendCode, handler);
	}

	@Override
	public boolean isLogin() {
		return this.mUserInfo != null;
	}

	@Override
	public boolean isFrozen() {
		return false;
	}

	@Override
	public void logOut() {
		// Only the sentinel id is saved; userName stays stored, but the constructor check then
		// finds the user logged out.
		userId = USRID_NO_AVAIL;
		saveData();
		this.mUserInfo = null;
	}

	@Override
	public UserInfo getAccount() {
		return mUserInfo;
	}

	public UserInfo getmUserInfo() {
		return mUserInfo;
	}

	public void setmUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}

	@Override
	public int getIdentityID() {
		return 0;
	}

	@Override
	public void recycle() {
		// Later request methods need mJsonRequest, so none of them may be called after recycle.
		mJsonRequest = null;
		bus.unregister(this);
		if (thread != null) {
			thread.interrupt();
		}
	}

	JsonRequest mJsonRequest = new JsonRequest();

	@Override
	public void getUserInfo(final Activity act, final UserInfoRequest mInfo,
			final AsyncTaskHandler<BaseResponse<List<UserInfo>>> handler) {
		mJsonRequest
				.jsonRequest(act, mInfo,
						new TypeReference<BaseResponse<List<UserInfo>>>() {
						},
						new WrapperTaskHandler<BaseResponse<List<UserInfo>>>(
								handler) {

							@Override
							public void postResultDoing(
									ZWResult<BaseResponse<List<UserInfo>>> result) {
								// Refreshes both the in-memory account and the stored account
								// info, but leaves userId, userName and gid unchanged.
								if (result.bodyObj.getData() != null) {
									mUserInfo = result.bodyObj.getData()
											.get(0);
									SharedPreferencesUtils.newInstance(
											act.getApplicationContext())
											.putAccountInfo(mUserInfo);
								}
								super.postResultDoing(result);
							}

						});
	}

	@Override
	public void modifyUserInfo(Activity act, ModifyUserInfo modifyUserInfo,
			AsyncTaskHandler<BaseResponse<Void>> handler) {
		mJsonRequest.jsonRequest(act, modifyUserInfo, handler);
	}

	@Override
	public void collectInfo(Activity act, CollectInfo mInfo,
			AsyncTaskHandler<BaseResponse<Void>> handler) {
		mJsonRequest.jsonRequest(act, mInfo, handler);
	}

	@Override
	public void getTodayRank(Activity act, int topNumber,
			AsyncTaskHandler<BaseResponse<List<Ranking>>> handler) {
		String dateStr = getCurFormatDate();
		// Today is used as both the start date and the end date.
		RankRequest rank = new RankRequest(dateStr, dateStr, topNumber);
		mJsonRequest.jsonRequest(act, rank,
				new TypeReference<BaseResponse<List<Ranking>>>() {
				}, handler);
	}

	@Override
	public void queryStatistics(Activity act, StatisticsRequest mRequest,
			AsyncTaskHandler<BaseResponse<List<Statistics>>> handler) {
		mJsonRequest.jsonRequest(act, mRequest, handler);
	}

	@Override
	public void queryMainStatistics(Activity act,
			AsyncTaskHandler<BaseResponse<List<Ranking>>> handler) {
		// Seven days ending today for the signed-in user; needs mUserInfo to be non-null.
		StatisticsRequest sr = new StatisticsRequest(
				StatisticsRequest.DataSearchType.DAY, getCurFormatDate(), 7);
		sr.setUserID(mUserInfo.getUserId());
		mJsonRequest.jsonRequest(act, sr,
				new TypeReference<BaseResponse<List<Ranking>>>() {
				}, handler);
	}

	@Override
	public void personData(Activity act,
			AsyncTaskHandler<BaseResponse<List<Ranking>>> handler) {
		// Needs mUserInfo to be non-null; the request carries the current getGid() value.
		PersonDataRequest pr = new PersonDataRequest("1", getGid(),
				mUserInfo.getUserId());
		mJsonRequest.jsonRequest(
				act,
				pr,
				new TypeReference<BaseResponse<List<Ranking>>>() {
				},
				new WrapperTaskHandler<BaseResponse<List<Ranking>>>(handler) {
					@Override
					public void postResultDoing(
							ZWResult<BaseResponse<List<Ranking>>> result) {
						// Unlike login, the wrapped handler is called first and the shared
						// counters are updated afterwards.
						super.postResultDoing(result);
						if (result.bodyObj.getData() != null && result.bodyObj.getData().size() > 0) {
							Ranking r = result.bodyObj.getData().get(0);
							curStep = r.getStepnumber();
							duration = r.getDuration();
							time = getLastTime();
							integral = r.getIntegral();
						}

					}
				});
	}

	@Override
	public void queryVersion(Activity act,
			AsyncTaskHandler<BaseResponse<List<AppVersions>>> handler) {
		mJsonRequest.jsonRequest(act, new AppVersionsRequest(),
				new TypeReference<BaseResponse<List<AppVersions>>>() {
				}, handler);
	}

	@Override
	public void verifyId(Activity act, VerifyIdentity verifyIdentity,
			AsyncTaskHandler<BaseResponse<Void>> handler) {
		mJsonRequest.jsonRequest(act, verifyIdentity, handler);
	}

	@Override
	public void recoveredPassword(Activity act,
			RecoveredPasswordRequest mRequest,
			AsyncTaskHandler<BaseResponse<Void>> handler) {
		mJsonRequest.jsonRequest(act, mRequest, handler);

	}

	public String getCurFormatDate() {
		return getFormatDate(new Date());
	}

	private String getFormatDate(Date date) {
		// A new formatter is built on each call with the default locale and time zone, giving
		// dates such as 2024-03-05.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	@Override
	public void queryPersonalStatistics(Activity act,
			AsyncTaskHandler<BaseResponse<List<Ranking>>> handler) {
		StatisticsRequest sr = new StatisticsRequest(
				StatisticsRequest.DataSearchType.DAY, getCurFormatDate(), 7);
		sr.setUserID(mUserInfo.getUserId());
		mJsonRequest.jsonRequest(act, sr,
				new TypeReference<BaseResponse<List<Ranking>>>() {
				}, handler);
	}

	/**
	 * 验证账户被冻结查询。The answer (1207 frozen, 1208 not) is no success, so the caller records
	 * it with setLastDongjie after reading the state of the last check.
	 */
	@Override
	public void verifyAccountFrozen(final Activity act,
			AsyncTaskHandler<BaseResponse<Void>> handler) {
		// getAccount() must be non-null here, so this may only be called while logged in.
		VerifyAccountRequest mRequest = new VerifyAccountRequest(getAccount()
				.getUserId());
		mJsonRequest.jsonRequest(act, mRequest, handler);
	}

	@Override
	public boolean isLastDongjie() {
		return isLastDongjie;
	}

	/**
	 * Saved at once so the flag survives a restart.
	 */
	@Override
	public void setLastDongjie(boolean isLastDongjie) {
		this.isLastDongjie = isLastDongjie;
		saveData();
	}

	@Override
	public long getLastTime() {
		return time;
	}

	@Override
	public int getCurStepNum() {
		return curStep;
	}

	@Override
	public int getDuration() {
		return duration;
	}

	@Override
	public float getCurMileage() {
		// Each step counts as 0.75 units of distance; for example, 4000 steps give 3000.
		return curStep * 0.75f;
	}

	@Override
	public int getCurIntegral() {
		return integral;
	}

	/**
	 * Divides duration by 60 and the mileage by 1000. Example: 4000 steps over a duration of 30
	 * give 3000/1000 = 3 divided by 0.5 = 6. A duration of 0 returns 0 instead of dividing by
	 * zero.
	 */
	@Override
	public float getCurSpeed() {
		float hours = getDuration() / 60f;
		float speed = 0;
		if (hours != 0) {
			float distance = getCurMileage() / 1000;
			speed = distance / hours;
		}
		return speed;
	}

	/**
	 * Bus callback for each step event; it counts only when logged in and when ctx is
	 * MyApplication, and hands the step to the current activity's upload path.
	 */
	@Subscribe
	@Override
	public void stepMotorDoing(StepBo mStepBo) {
		if (isLogin()) {
			if (ctx instanceof MyApplication) {
				curStep++;
				MyApplication mApp = (MyApplication) ctx;
				addStepData(mApp.mActivityManager.currentActivity(), mStepBo);
			}
		}
	}

	@Override
	public void getBanner(Activity act,
			AsyncTaskHandler<BaseResponse<List<Banner>>> handler) {
		// The banner request always sends the code "2".
		BannerRequest sr = new BannerRequest("2");
		mJsonRequest.jsonRequest(act, sr,
				new TypeReference<BaseResponse<List<Banner>>>() {
				}, handler);
	}

	@Override
	public void getPersonRank(Activity act, int userId,
			AsyncTaskHandler<BaseResponse<List<Ranking>>> handler) {
		String dateStr = getCurFormatDate();
		PersonRankRequest rank = new PersonRankRequest(dateStr, dateStr, userId);
		mJsonRequest.jsonRequest(act, rank,
				new TypeReference<BaseResponse<List<Ranking>>>() {
				}, handler);
	}

	/**
	 * Same state handling as userLogin, except that the User is sent as given, with no password
	 * hashing, and the frozen flag is not reset.
	 */
	@Override
	public void verifyThirdLogin(final Activity act, User user,
			final AsyncTaskHandler<BaseResponse<List<UserInfo>>> handler) {
		mJsonRequest.jsonRequest(act, user,
				new TypeReference<BaseResponse<List<UserInfo>>>() {
				}, new WrapperTaskHandler<BaseResponse<List<UserInfo>>>(
						handler) {
					@Override
					public void postResultDoing(
							ZWResult<BaseResponse<List<UserInfo>>> result) {
						if (result.bodyObj.getData() != null) {
							mUserInfo = result.bodyObj.getData().get(0);

							userId = mUserInfo.getUserId();
							userName = mUserInfo.getUsername();
							SharedPreferencesUtils.newInstance(
									act.getApplicationContext())
									.putAccountInfo(mUserInfo);
							createGid();
							saveData();
							startStepService(0);
						}
						super.postResultDoing(result);
					}
				});
	}

	@Override
	public FrozeAccount getFrozeInfo() {
		return this.mFrozeAccount;
	}

	@Override
	public void queryThawingTimes(Activity act,
			AsyncTaskHandler<BaseResponse<List<ThawingTimes>>> handler) {
		// Needs mUserInfo to be non-null.
		ThawingTimesRequestt mTimes = new ThawingTimesRequestt(
				mUserInfo.getUserId());
		mJsonRequest.jsonRequest(act, mTimes,
				new TypeReference<BaseResponse<List<ThawingTimes>>>() {
				}, handler);
	}
}
