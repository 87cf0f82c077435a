package cn.tt100.pedometer.widget.wheel;

/**
 * Notified when a wheel starts and stops scrolling.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 */
	public void onScrollingStarted(MyWheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 */
	public void onScrollingFinished(MyWheelView wheel);
}
