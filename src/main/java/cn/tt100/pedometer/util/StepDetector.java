/*
 * Feeds accelerometer events into one StepBo and posts that same StepBo on the ZWEventBus each
 * time setAxisData returns true; it ignores other sensor types.
 */
package cn.tt100.pedometer.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import cn.quanelia.base.event.ZWEventBus;
import cn.tt100.pedometer.bo.StepBo;

public class StepDetector implements SensorEventListener {
	ZWEventBus bus = ZWEventBus.newInstance();
	StepBo mStepBo =new StepBo();
	public StepDetector(Context context){
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Sensor sensor = event.sensor;
		if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			synchronized (this) {
				if (mStepBo.setAxisData(event)) {
					// Posts the shared instance itself, not a copy, so subscribers read its
					// current state.
					bus.post(mStepBo);
				}
			}
		}
	}

	public void stop()
	{
		bus = null;
		mStepBo.reset();
	}
}
