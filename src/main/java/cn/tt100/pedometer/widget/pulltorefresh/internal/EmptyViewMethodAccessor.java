package cn.tt100.pedometer.widget.pulltorefresh.internal;

import android.view.View;

/**
 * Gives access to the empty view setters.
 */
public interface EmptyViewMethodAccessor {
    public abstract void setEmptyView(View emptyView);

    /**
     * A second setter kept apart from setEmptyView.
     */
    public abstract void setEmptyViewInternal(View emptyView);
}
