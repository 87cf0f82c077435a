/*
 * Drives the beacon SDK from a host Activity: initPalSdk fetches the server's Bluetooth time
 * window on a background thread. Inside that window it stores the user in RequestParam.User and
 * either asks for Bluetooth to be enabled or binds PALScanService. The Activity must pass its
 * activity results to onActResult, so that an accepted enable request re-runs initPalSdk. The
 * service reference arrives later through the ServiceConnection callback, so getPALScanService can
 * return null right after connect.
 */
package com.belmelia.sdkdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.belmelia.sdkdemo.net.Request;
import com.belmelia.sdkdemo.net.RequestParam;
import com.belmelia.sdkdemo.net.mode.GetBlueInfoResParam;
import com.belmelia.sdkdemo.service.PALScanService;
import com.belmelia.sdkdemo.utils.NotificationUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class PALBeaconManager {
	private BlueInfoListener blueInfoListener;
	private String buserid,busername;
	private PALScanService palScanService;
	private Activity context;
	private ServiceConnection serviceConnection;
	private final String serviceClass="com.belmelia.sdkdemo.service.PALScanService";
	/**
	 * Request code for the enable-Bluetooth intent; onActResult ignores results that carry any
	 * other code.
	 */
	private final int REQUEST_BLE_ENABLE = 1578;
	public PALBeaconManager(){
		Log.e("PAL","请不要使用此构造函数");
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				palScanService=((PALScanService.PALBinder)service).getService();
			}
			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.w("PAL", "### Service Connect Failure.");
			}
		};
	}
	
	/**
	 * Stores the notification target Activity and icon in static fields of NotificationUtil, so
	 * the most recently constructed manager sets them for the whole process.
	 */
	public PALBeaconManager(Activity mainAct,Class<?> notifyActivity,int drawableRes){
		context = mainAct;
		NotificationUtil.notifyActivity=notifyActivity;
		NotificationUtil.R_drawable=drawableRes;
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				palScanService=((PALScanService.PALBinder)service).getService();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.w("PAL", "### Service Connect Failure.");
			}
		};
	}
	@SuppressLint("NewApi")
	public boolean isBluetoothEnabled() { 
		boolean enable = false;
		if(!checkPermissionsAndService()){
			// Called from the worker thread of BlueOpenTime too, so the toast goes to the UI thread.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "请先设置蓝牙相关权限", Toast.LENGTH_LONG).show();
				}
			});
		}else {
            BluetoothAdapter ba;
			BluetoothManager bluetoothManager =
        			(BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager != null){
				try {
					ba = bluetoothManager.getAdapter();
				}catch(Exception e){
					return enable;
				}
				if (ba != null && ba.isEnabled()) {
					enable = true;
				}
	        }
		}
		return enable;
	}

	/**
	 * True only if this package holds both BLUETOOTH and BLUETOOTH_ADMIN and PALScanService
	 * resolves as a declared service; an undeclared service gives an empty list and false.
	 */
	public boolean checkPermissionsAndService() {
		PackageManager pm = context.getPackageManager();
		int bt, btA;
		bt = pm.checkPermission("android.permission.BLUETOOTH", context.getPackageName());
		btA = pm.checkPermission("android.permission.BLUETOOTH_ADMIN", context.getPackageName());
		Intent svr = new Intent(context, PALScanService.class);
		List<ResolveInfo> ifs = pm.queryIntentServices(svr, PackageManager.MATCH_DEFAULT_ONLY);
		return (bt == PackageManager.PERMISSION_GRANTED && btA == PackageManager.PERMISSION_GRANTED && ifs.size() > 0);
	}
	
	public boolean hasBluetoothle(){
		 return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}
	
	public boolean connect(){
		// Binds unless this manager is already bound to the running service.
		if(palScanService == null || !isServiceWork(this.context,serviceClass)){
			Intent bleServiceIntent = new Intent(context, PALScanService.class);
			return context.getApplicationContext().bindService(bleServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		}else{
			return true;
		}
	}
	/**
	 * unbindService throws when this connection is not bound, so calling this without a prior
	 * successful connect only logs.
	 */
	public void disconnect(){
		try{
			context.getApplicationContext().unbindService(serviceConnection);
		}catch(Exception e){
			Log.e("PAL","未开启服务,不需要取消绑定服务!");
		}
	}
	
	public PALScanService getPALScanService(){
		if(palScanService==null)
			Log.e("PAL","未绑定Service");
		return palScanService;
	}

	/**
	 * With isregist false nothing happens. If the service is bound and a non-empty stored user id
	 * differs from userid, only the beacon cache is cleared and the id switched, with no
	 * time-window check. Otherwise the ids wait in fields until the window check passes.
	 */
	public void initPalSdk(final String userid, final String username, boolean isregist) {
		if (isregist) {
			if (!hasBluetoothle()) {
				Toast.makeText(context, "该设备没有BLE,不支持本功能.", Toast.LENGTH_LONG).show();
			} else if (getPALScanService() != null&&!RequestParam.User.getUserid().isEmpty() &&  !RequestParam.User.getUserid().equals(userid)) {
				getPALScanService().beaconInfo.clear();
				RequestParam.User.setUserid(userid);
			} else {
				buserid =userid;
				busername = username;
				// The listener is built once and reused; it reads buserid and busername when
				// called back, so it uses the latest values.
				if (blueInfoListener == null) {
					blueInfoListener = new BlueInfoListener() {
						@Override
						public void blueIsNeedOpen(boolean flag) {
							if (flag) {
								RequestParam.User.setUserid(buserid);
								RequestParam.User.setUsername(busername);
								// Bluetooth off: the system dialog is shown and the flow resumes
								// in onActResult. Bluetooth on: bind directly.
								if (!isBluetoothEnabled()) {
									Intent enableBtIntent = new Intent(
											"android.bluetooth.adapter.action.REQUEST_ENABLE");
									context.startActivityForResult(enableBtIntent, REQUEST_BLE_ENABLE);
								} else {
									connect();
								}
							}
						}
					};
				}
					BlueOpenTime(blueInfoListener);
			}
		}
	}

	/**
	 * On RESULT_OK the values already copied into RequestParam.User go back into initPalSdk, which
	 * repeats the time-window check before binding.
	 */
	public void onActResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_BLE_ENABLE) {
			if (resultCode == Activity.RESULT_OK) {
				// 蓝牙打开
				initPalSdk(RequestParam.User.getUserid(), RequestParam.User.getUsername(), true);
			} else {
				Toast.makeText(context, "设备蓝牙未打开", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Looks at no more than 40 running services and matches by fully qualified class name; an
	 * empty list gives false.
	 */
	private boolean isServiceWork(Context mContext, String serviceName) {
		boolean isWork = false;
		ActivityManager myAM = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
		if (myList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			String mName = myList.get(i).service.getClassName().toString();
			if (mName.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}

	// 下面是获取蓝牙应该开启时间的地方
	private void BlueOpenTime(BlueInfoListener blueInfoListener) {
		// The runnable calls the blueInfoListener field, not this parameter.
		new Thread(getBlueInfoRunnable).start();
	}
		private Runnable getBlueInfoRunnable = new Runnable() {
	
			@Override
			public void run() {
				boolean flag=false;
				String res;
				try {
					res = Request.request(null, RequestParam.GET_BLUE_TIME);
					GetBlueInfoResParam result = new GetBlueInfoResParam(res);
					JSONObject bule =result.getBlueInfo();
					// These reads throw JSONException if either key is missing, which ends the run
					// before the listener is called.
					bule.getString("blue_start");
					bule.getString("blue_end");

					SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss",
							Locale.getDefault());
					Date start = df.parse(bule.getString("blue_start"));
					Date end = df.parse(bule.getString("blue_end"));
					// Formatting and reparsing keeps only the time of day, so all three Dates
					// compare as clock times. Example: start 08:00:00, end 20:00:00, now 12:30:00
					// gives true; now exactly 08:00:00 gives false, since both bounds are
					// exclusive.
					Date now = df.parse(df.format(new Date()));
					if (now.after(start) && now.before(end)) {
						flag = true;
					} else {
						flag = false;
					}
					blueInfoListener.blueIsNeedOpen(flag);
				} catch (Exception e) {
					// On a network or parse failure the listener is never called, so nothing
					// binds.
					e.printStackTrace();
				}
			}};
	private interface BlueInfoListener {
		public void blueIsNeedOpen(boolean flag);
	}
	
}
