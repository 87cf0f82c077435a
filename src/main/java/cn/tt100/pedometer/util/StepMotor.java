/*
 * Callback that event-bus subscribers implement to receive posted StepBo objects.
 */
package cn.tt100.pedometer.util;

import cn.quanelia.base.annotation.Subscribe;
import cn.tt100.pedometer.bo.StepBo;

public interface StepMotor {

	@Subscribe
	public void stepMotorDoing(StepBo stepBo);

}
