/*
 * Background service that scans for Bluetooth LE iBeacons, reports the collected beacons to a
 * server and turns the server's answer into notification messages. One thread switches scanning on
 * and off. The scan callback stores each sighting in a shared map, and a request thread sends the
 * map's contents and removes what it sent. A second thread resets a shared counter every
 * REQUEST_INTERVAL milliseconds, which limits how often requests start. The isScan flag is set in
 * onCreate and cleared in onDestroy, and it keeps both loops running.
 */
package com.belmelia.sdkdemo.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.belmelia.sdkdemo.entity.LastRequestRecord;
import com.belmelia.sdkdemo.entity.PALBeacon;
import com.belmelia.sdkdemo.entity.iBeaconClass;
import com.belmelia.sdkdemo.handler.PALServiceHandler;
import com.belmelia.sdkdemo.net.Request;
import com.belmelia.sdkdemo.net.RequestParam;
import com.belmelia.sdkdemo.net.mode.BeaconInfoReqParam;
import com.belmelia.sdkdemo.net.mode.GetBeaconInfoResParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PALScanService extends Service{
	/**
	 * Concurrent because the scan callback writes to it while request threads read and remove
	 * entries; a newer reading of the same beacon replaces the older one.
	 */
	public Map<String,iBeaconClass.iBeacon> beaconInfo = new ConcurrentHashMap<String,iBeaconClass.iBeacon>();
	private BluetoothAdapter mBluetoothAdapter;
	private PALBeaconInfoListener beaconInfoListener;
	/**
	 * Content and time of the last completed request, used to skip the same body within its lock
	 * interval.
	 */
	private LastRequestRecord lastReq = new LastRequestRecord();
	/**
	 * Used twice: as the counter reset period in milliseconds, and as the limit that scan_count
	 * squared must pass before another request starts.
	 */
	private int REQUEST_INTERVAL = 4000;
	/**
	 * Sightings counted since the last request; zero means the next sighting starts one.
	 */
	private int scan_count = 0; 
	private int SCAN_INTERVAL = 4000;//默认间隔为4000毫秒：4秒
	private PALServiceHandler handler = new PALServiceHandler(this);
	private boolean isScan = false;	
	
	public void setBeaconInfoListener(PALBeaconInfoListener beaconInfoListener) {
		this.beaconInfoListener = beaconInfoListener;
	}
	
	@Override
    public IBinder onBind(Intent intent) {
            Log.e("PAL", "*** Service PALBinder()");
            // Bound clients get the service itself through PALBinder, for example to register a
            // listener.
            return new PALBinder();
    }
	
	public class PALBinder extends Binder {
        public PALScanService getService() {
                return PALScanService.this;
        }
}
	
	@SuppressLint("NewApi") @Override
    public void onCreate() {
    	super.onCreate();
        BluetoothManager bluetoothManager =(BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
		if(!mBluetoothAdapter.isEnabled()){
			mBluetoothAdapter.enable();
		}
		isScan = true;		
		new Thread(searchBeacon).start();
		new Thread(timeDelayed).start();
		Log.e("PAL", "*** Service onCreate()");
    }
	
	/**
	 * 用于输出信息
	 * @param msg
	 */
	private void testShow(int what,String msg){
		Message message = new Message();
		message.what=what;
		message.obj = msg;
		// Messages are dropped when no listener is set, and the listener runs on the calling
		// thread. Codes: 11 sightings, 12 errors, 13 request results, 14 pushed points.
		if(beaconInfoListener!=null){
			beaconInfoListener.showMsg(message);
		}
	}
	
	@SuppressLint("NewApi") @Override
	public void onDestroy(){
		// Clearing the flag lets the scan and reset loops finish their current round and exit.
		isScan = false;
		if(mBluetoothAdapter!=null){
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	Log.e("PAL", "onStartCommand");
    	super.onStartCommand(intent, flags, startId);
    	// If the system kills the service, it restarts it and delivers the last intent again.
    	return Service.START_REDELIVER_INTENT;
    }
	
	@SuppressLint("NewApi")
	public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        private Runnable  getPushInfoRunnable = new Runnable() {	
			@Override
			public void run() {
				// Snapshot of the map. An empty map or no network returns before the removal at
				// the end, so collected beacons are kept for the next try.
				List<iBeaconClass.iBeacon> beaconInfoList = new ArrayList<iBeaconClass.iBeacon>(beaconInfo.values());
				try {
					BeaconInfoReqParam mRequestParam = new BeaconInfoReqParam();//组装请求参数
					mRequestParam.setUserid(RequestParam.User.getUserid());
					if(beaconInfoList==null || beaconInfoList.size()==0				
							||!Request.isNetworkConnected(PALScanService.this))return;
					mRequestParam.setIbeaconList(beaconInfoList);
					// Skipped while the body equals the last one sent and its lock time has not
					// run out; the remaining milliseconds are reported.
					if(mRequestParam.getJSON().equals(lastReq.getContent())&&
							System.currentTimeMillis()-lastReq.getTime()<lastReq.getInterval()){
						testShow(13,"访问内容相同，剩余锁定时间(毫秒):"+(lastReq.getInterval()-(System.currentTimeMillis()-lastReq.getTime())));
						return;
					}
					String result = Request.request(mRequestParam.getJSON(), RequestParam.GET_BEACON_INFO);
					GetBeaconInfoResParam resParam = new GetBeaconInfoResParam(result);
					testShow(13,"结果:"+"errCode:"+resParam.getResultStatus()+",errMsg:"+resParam.getResultMsg());
					JSONArray array = resParam.getDevicesJson();
					if(array!=null && array.length()>0){
						for(int i = 0;i<array.length();i++){
							JSONObject obj = array.getJSONObject(i);
							String url = "";
							if(!obj.isNull("url"))
								url = obj.getString("url")+"&username="+RequestParam.User.getUsername();
							PALBeacon palBeacon = new PALBeacon(
									obj.getString("bcnid"), obj.getString("title"), obj.getString("title_content"),url);
							Message message = new Message();
							message.what=PALServiceHandler.WHAT_NOTIFICATION;
							message.obj=palBeacon;
							// Each device becomes a notification message for the handler instead
							// of being shown here.
							handler.sendMessage(message);
							testShow(14, "推送点:"+palBeacon.getTitle());
						}							
					}
					// The lock is updated only after a response is parsed without error.
					lastReq.setContent(mRequestParam.getJSON());
					lastReq.setTime(System.currentTimeMillis());
				} catch (JSONException e) {
					Log.e("PAL", "JSONException解析异常.");
					testShow(12,"JSONException解析异常:");
					e.printStackTrace();
				}
				// Reached after a request or a JSON error. Only the sent readings are removed, so the
				// next request holds the beacons seen since.
				beaconInfo.values().removeAll(beaconInfoList);//发送后清空数据	
			}
		};

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			iBeaconClass.iBeacon iBeacon = iBeaconClass.beaconFromLeScan(device, rssi, scanRecord);//得到豆子信息
			if(iBeacon==null)return;
			// Major and minor are joined as the key, for example 1 and 23 give "1:23".
			String key = String.valueOf(iBeacon.major)+":"+iBeacon.minor;
			testShow(11,"当前Beacon:"+key+",个数:"+beaconInfo.size());
			beaconInfo.put(key, iBeacon);//更新、放入豆子信息
			// Starts a request on the first sighting after a reset, else on every 64th sighting:
			// the count runs up from 1, and 64 squared (4096) is the first square above 4000.
			if(scan_count == 0 || scan_count*scan_count>REQUEST_INTERVAL){
				scan_count = 1;
				setPALBeaconInfo();
			}else{
				scan_count++;
			}
		}
		
		/**
		 * 请求远程服务器获取消息推送信息
		 */
		private void setPALBeaconInfo() {			
			// Each request runs on a new thread, so the scan callback returns at once.
			new Thread(getPushInfoRunnable).start();
		}
	};
	
	 /**
     * 开启一个线程搜索蓝牙豆子
     */
    private Runnable searchBeacon = new Runnable() {

			@SuppressLint("NewApi")
			@Override
			public void run() {
				// Scans for SCAN_INTERVAL milliseconds, then pauses one second before the next
				// round; any exception ends the loop.
				while(isScan){
					try{
						mBluetoothAdapter.startLeScan(mLeScanCallback);
						Thread.sleep(SCAN_INTERVAL);
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
						Thread.sleep(1000);
					}catch(Exception e){
						Log.e("PAL", "thread(Loc) error:"+e.toString());
						testShow(12, "thread(Loc) error:"+e.toString());
						break;
					}
				}
			}
	 };
	
	/**
	 * 本方法为了过滤豆子的重复接收，避免随意的对远程服务器进行访问
	 * 用线程控制
	 */
	public Runnable timeDelayed = new Runnable() {
		@Override
		public void run() {
			while(isScan){
				try {
					Thread.sleep(REQUEST_INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				scan_count = 0;
			}
		}
	};
}
