/*
 * Checks StepBo's step rule on synthetic accelerometer readings: a swing counts only when it is
 * wide enough and comes more than 500 ms after the last counted step. The readings come from
 * strides(), one sine swing of the vertical axis per 20 readings, and steps() counts how many
 * readings setAxisData reports as a step. A second test checks that StepData.toString() keeps
 * coordinates to six decimals.
 */
package cn.tt100.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import cn.tt100.pedometer.bo.StepBo;
import cn.tt100.pedometer.bo.dto.StepData;

/** StepBo's step rules on accelerometer readings: swing size and the 500 ms spacing. */
@RunWith(RobolectricTestRunner.class)
public class StepRulesTest {

	@Test
	public void aStepIsAWideEnoughSwingMoreThan500MsAfterTheLast() throws Exception {
		// Waiting past the 500 ms spacing first keeps the spacing rule from deciding the
		// swing-size check.
		Thread.sleep(510);
		assertEquals("swing of ±0.3 m/s²", 0, steps(new StepBo(), 0.3f, 3));
		StepBo walker = new StepBo();
		assertEquals("swing of ±3 m/s²", 1, steps(walker, 3f, 1));
		// The same walker fed again at once is still inside 500 ms of its last step, so even a
		// wide swing counts nothing.
		assertEquals("next stride within 500 ms", 0, steps(walker, 3f, 1));
		Thread.sleep(510);
		assertEquals("next stride after 500 ms", 1, steps(walker, 3f, 1));
	}

	@Test
	public void aStepRecordKeepsItsPlaceToSixDecimals() {
		StepData record = new StepData();
		record.longitude = 116.3975123;
		record.latitude = 39.9087243;
		// 116.3975123 prints as 116.397512 and 39.9087243 as 39.908724, cut to six decimals.
		assertTrue(record.toString(), record.toString().startsWith("longitude<116.397512|latitude<39.908724|"));
	}

	private static int steps(StepBo bo, float amplitude, int strides) {
		int n = 0;
		for (SensorEvent e : strides(amplitude, strides)) {
			// Each reading that setAxisData answers true adds one step.
			n += bo.setAxisData(e) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Accelerometer readings of walking: the vertical acceleration swings once around 1 g per
	 * stride, by amplitude (m/s²), in 20 readings.
	 */
	static List<SensorEvent> strides(float amplitude, int strides) {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		List<SensorEvent> events = new ArrayList<SensorEvent>();
		for (int i = 0; i < 20 * strides; i++) {
			// sin(πi/10) repeats every 20 readings, peaking at i=5 and bottoming at i=15; with
			// amplitude 3, z runs from about 6.81 to 12.81 m/s² around 9.80665.
			float z = SensorManager.STANDARD_GRAVITY + amplitude * (float) Math.sin(Math.PI * i / 10);
			events.add(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { 0.3f, 0.2f, z }).build());
		}
		return events;
	}
}
