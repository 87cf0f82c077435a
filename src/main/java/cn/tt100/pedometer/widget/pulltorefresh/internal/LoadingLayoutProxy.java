/*
 * Collects the LoadingLayouts of one pull-to-refresh view and repeats every ILoadingLayout setting
 * on each, in the order they were added, so a caller sets a label, drawable or typeface once.
 * PullToRefreshListView registers its in-list header row here. A layout added later gets none of
 * the earlier settings, because only the list is stored.
 */
package cn.tt100.pedometer.widget.pulltorefresh.internal;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import cn.tt100.pedometer.widget.pulltorefresh.ILoadingLayout;

/**
 * Passes every label, drawable and typeface setting on to all loading layouts of one
 * pull-to-refresh view.
 */
public class LoadingLayoutProxy implements ILoadingLayout {

	/**
	 * Duplicates are kept, so a layout added twice receives each setting twice.
	 */
	private final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();

	public void addLayout(LoadingLayout layout) {
		layouts.add(layout);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) {
			layout.setLastUpdatedLabel(label);
		}
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		for (LoadingLayout layout : layouts) {
			layout.setLoadingDrawable(drawable);
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		for (LoadingLayout layout : layouts) {
			layout.setPullLabel(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		for (LoadingLayout layout : layouts) {
			layout.setRefreshingLabel(refreshingLabel);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		for (LoadingLayout layout : layouts) {
			layout.setReleaseLabel(releaseLabel);
		}
	}

	@Override
	public void setTextTypeface(Typeface typeface) {
		for (LoadingLayout layout : layouts) {
			layout.setTextTypeface(typeface);
		}
	}
}
