package cn.tt100.pedometer.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

import cn.tt100.pedometer.util.StepDetector;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Counts steps: while it runs, StepDetector listens to the accelerometer and posts every detected
 * step on the event bus.
 */
public class StepCounterService extends Service {

	/** true while the service runs and the detector is registered */
	public static final AtomicBoolean seriveFlag = new AtomicBoolean(false);

	private SensorManager mSensorManager;
	private StepDetector detector;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		detector = new StepDetector(this);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(detector, sensor, SensorManager.SENSOR_DELAY_FASTEST);
		seriveFlag.set(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		seriveFlag.set(false);
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(detector);
		}
		detector.stop();
		super.onDestroy();
	}
}
