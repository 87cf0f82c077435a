package cn.tt100.pedometer;

import cn.tt100.pedometer.appliction.MyApplication;
import cn.tt100.pedometer.service.impl.AppData;

/**
 * The app as after a restart with an account stored: AppData's @DataSave fields are in its
 * preferences before MyApplication starts, and MyApplication then runs unchanged.
 */
public class StoredAccountApp extends MyApplication {

	public static final String USER_NAME = "13800000000";
	public static final int USER_ID = 1001;

	@Override
	public void onCreate() {
		getSharedPreferences(AppData.class.getName(), MODE_PRIVATE).edit()
				.putString("userName", USER_NAME).putInt("userId", USER_ID).commit();
		super.onCreate();
	}
}
