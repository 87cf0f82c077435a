/*
 * Setters for a pull-to-refresh loading view: the last-update label, the pull, release and
 * refreshing labels, the loading drawable and the typeface.
 */
package cn.tt100.pedometer.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public abstract interface ILoadingLayout
{
  public abstract void setLastUpdatedLabel(CharSequence label);

  public abstract void setLoadingDrawable(Drawable drawable);

  public abstract void setPullLabel(CharSequence pullLabel);

  public abstract void setRefreshingLabel(CharSequence refreshingLabel);

  public abstract void setReleaseLabel(CharSequence releaseLabel);

  public abstract void setTextTypeface(Typeface typeface);
}
