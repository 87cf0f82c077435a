/*
 * Callback telling listeners a MyWheelView moved from oldValue to newValue.
 */
package cn.tt100.pedometer.widget.wheel;

public abstract interface OnWheelChangedListener
{
  public abstract void onChanged(MyWheelView wheel, int oldValue, int newValue);
}
