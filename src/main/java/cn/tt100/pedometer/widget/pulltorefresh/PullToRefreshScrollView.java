/*
 * Supplies the ScrollView that the pull-to-refresh base wraps and reports when its content sits at
 * either end, so a pull can begin there. Pull-start readiness is a scroll offset of zero. Pull-end
 * readiness compares the offset with how far the first child overhangs the view.
 */
package cn.tt100.pedometer.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import cn.tt100.pedometer.R;

/**
 * Pull-to-refresh around a ScrollView; the child declared in XML becomes the ScrollView's child.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView scrollView = getRefreshableView();
		View child = scrollView.getChildAt(0);
		if (child != null) {
			// Example: a 1500 px child in a 600 px ScrollView is at its end once scrollY reaches
			// 900. A child shorter than the view gives a negative bound, so any offset counts.
			return scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
		}
		// With no child yet there is nothing to scroll, so a pull from the end is not offered.
		return false;
	}
}
