/*
 * Detects steps from accelerometer data in two independent ways. The three-float setAxisData
 * buffers samples and counts crossings of their magnitude around standard gravity. After three
 * counts it judges the buffered window by its duration and variation. The SensorEvent overload
 * tracks peaks and valleys of a scaled axis average, with a 500 ms minimum gap held in static
 * fields. Both return true only for a detected step.
 */
package cn.tt100.pedometer.bo;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import cn.quanelia.base.ZWBo;
import cn.quanelia.base.event.ZWEventPara;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StepBo extends ZWBo implements Serializable, ZWEventPara {
	private static final long serialVersionUID = -5941632186760034009L;

	/**
	 * Static, and every constructor sets it to 3, so all instances share one threshold.
	 */
	public static float SENSITIVITY = 0;// 灵敏度

	private static long end = 0;
	private static long start = 0;

	// 传感器

	private float mLastValues[] = new float[3 * 2];
	private float mScale[] = new float[2];
	private float mYOffset;
	private float mLastDirections[] = new float[3 * 2];
	private float mLastExtremes[][] = { new float[3 * 2], new float[3 * 2] };
	private float mLastDiff[] = new float[3 * 2];
	private int mLastMatch = -1;

	static final float MIN_SENSITITVITY = 0f;
	static final float MAX_SENSITITVITY = 3f;
	private long startTime;
	static final float MIN_LEVEL_VALUE = 0f;

	public StepBo() {

		int h = 480;
		mYOffset = h * 0.5f;
		// With h = 480 this is about -12.24, so an axis reading of 9.80665 maps to 240 - 120 =
		// 120.
		mScale[0] = -(h * 0.5f * (1.0f / (SensorManager.STANDARD_GRAVITY * 2)));
		mScale[1] = -(h * 0.5f * (1.0f / (SensorManager.MAGNETIC_FIELD_EARTH_MAX)));
		SENSITIVITY = 3;

	}

	private List<Float> xAxis = new ArrayList<Float>();
	private List<Float> yAxis = new ArrayList<Float>();
	private List<Float> zAxis = new ArrayList<Float>();
	private int directionCount = 0;

	public boolean setAxisData(float x, float y, float z) {
		boolean result = false;

		
		// An empty buffer starts a new window; it counts as the first of three and sets the start
		// time.
		if(zAxis.size() == 0){
			directionCount ++;
			this.startTime = new Date().getTime();
		}else{
			float valTemp = middleValue(xAxis.get(xAxis.size() - 1), yAxis.get(yAxis.size() - 1), zAxis.get(zAxis.size() - 1))-SensorManager.STANDARD_GRAVITY;
			float valTemp2 = middleValue(x,y,z)-SensorManager.STANDARD_GRAVITY; 
			
			// A negative product means the previous and new magnitudes lie on opposite sides of
			// gravity.
			if(valTemp*valTemp2 <0)
				directionCount++;
		}
		
		if (directionCount >= 3) {
			
			long now = new Date().getTime();
			long times = Math.abs(now - startTime);
			
			//判断时间合理性
			if(times > 350 && times < 2000){
				
				// 判断这次的波形数据是否合格
				int xFort = 0, yFort = 0, zFort = 0 , levelFort=0;
				for (int i = 1; i < xAxis.size(); i++) {
					// 判断数据是否具有其规律性
					if (Math.abs(xAxis.get(i) - xAxis.get(i - 1)) > 0)
						xFort++;
					if (Math.abs(yAxis.get(i) - yAxis.get(i - 1)) > 0)
						yFort++;
					if (Math.abs(zAxis.get(i) - zAxis.get(i - 1)) > 0)
						zFort++;
					
					float tempVal = getTempValue(xAxis.get(i), yAxis.get(i),zAxis.get(i), MAX_SENSITITVITY);
					// Counts samples whose absolute-value sum is below 9.80665 + 2 × 3 = 15.80665;
					// for example, (1, 2, 9) sums to 12 and is counted.
					if(tempVal <0){
						levelFort++;
					}
				}
				// A window is rejected if any axis never changed, if all three axes changed in
				// fewer than half the samples, or if fewer than half the samples sit below the
				// threshold.
				if (xFort * yFort * zFort == 0) {
					clearData();
				} else if(xFort < xAxis.size()/2 && yFort < yAxis.size()/2 &&zFort < zAxis.size()/2 ){
					clearData();
				}else if(levelFort<zAxis.size()/2){
					clearData();
				} else {
				
					// addStep only clears the window, so accepted and rejected windows both
					// restart; only the return value differs.
					addStep();
					result = true;
				}
			}else{
				clearData();
			}
			
		} else {
			xAxis.add(x);
			yAxis.add(y);
			zAxis.add(z);
		}
		return result;
	}
	
	private float getTempValue(float x, float y,float z,float range){
		float rawVal = Math.abs(x)+Math.abs(y)+Math.abs(z);
		float thresholdUp = SensorManager.STANDARD_GRAVITY + 2*range;

		return rawVal - (thresholdUp);
		
	}
	
	private float middleValue(float x,float y,float z) {
		float average = 0;
		average=x*x+y*y+z*z;
		average = (float) Math.sqrt(average);
		return average;
	}

	public void addStep() {
		clearData();
	}
	
	private void clearData() {
		xAxis.clear();
		yAxis.clear();
		zAxis.clear();
		directionCount = 0;
	}

	public boolean setAxisData(SensorEvent event) {
		Sensor sensor = event.sensor;

		if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float vSum = 0;
			for (int i = 0; i < 3; i++) {
				// Maps each axis onto the scaled range and averages the three; (0, 0, 9.80665)
				// gives (240 + 240 + 120) / 3 = 200.
				final float v = mYOffset + event.values[i] * mScale[0];
				vSum += v;
			}
			int k = 0;
			float v = vSum / 3;

			float direction = (v > mLastValues[k] ? 1 : (v < mLastValues[k] ? -1
					: 0));
			if (direction == -mLastDirections[k]) {
				// Direction changed
				int extType = (direction > 0 ? 0 : 1); // minumum or
														// maximum?
				mLastExtremes[extType][k] = mLastValues[k];
				float diff = Math.abs(mLastExtremes[extType][k]
						- mLastExtremes[1 - extType][k]);

				if (diff > SENSITIVITY) {
					boolean isAlmostAsLargeAsPrevious = diff > (mLastDiff[k] * 2 / 3);
					boolean isPreviousLargeEnough = mLastDiff[k] > (diff / 3);
					boolean isNotContra = (mLastMatch != 1 - extType);

					if (isAlmostAsLargeAsPrevious && isPreviousLargeEnough
							&& isNotContra) {
						end = System.currentTimeMillis();
						// The start and end times are static, so the 500 ms gap applies across all
						// instances. A counted step returns early without storing this sample's
						// diff, direction or value.
						if (end - start > 500) { // 此时判断为走了一步

							mLastMatch = extType;
							start = end;
							return true;
						}
					} else {
						mLastMatch = -1;
					}
				}
				mLastDiff[k] = diff;
			}
			mLastDirections[k] = direction;
			mLastValues[k] = v;
		}

		return false;
	}

	public void reset() {
		clearData();
	}

}
