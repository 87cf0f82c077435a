/*
 * Builds one pull-to-refresh indicator row and switches it among three states: pull, release and
 * refreshing. pullToRefresh, releaseToRefresh and refreshing set the state, and the state picks
 * which stored label headerText shows. reset returns to the pull state with the arrow shown and
 * the spinner hidden. Each label setter from ILoadingLayout replaces a stored label and redraws at
 * once, so a change appears even in the current state. LoadingLayoutProxy repeats these setters on
 * every layout of one view.
 */
package cn.tt100.pedometer.widget.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tt100.pedometer.R;
import cn.tt100.pedometer.widget.pulltorefresh.ILoadingLayout;

/**
 * The row shown while pulling: R.layout.pull_to_refresh_header_vertical with an arrow image, a
 * progress spinner, a state label and an optional sub label (last update time). A header keeps
 * its content at its bottom edge, a footer at its top edge, so the content appears first when
 * the layout is pulled into view.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	/**
	 * These decide which label showLabel puts on headerText. Any value other than release or
	 * refreshing falls back to the pull label.
	 */
	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;

	private final View innerLayout;
	private final TextView headerText;
	private final TextView subHeaderText;
	private final ImageView headerImage;
	private final ProgressBar headerProgress;

	private CharSequence pullLabel;
	private CharSequence refreshingLabel;
	private CharSequence releaseLabel;
	private int state = STATE_PULL;

	public LoadingLayout(Context context, boolean fromEnd) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		// This is the first inflated child. Gravity and getContentSize both work on it rather than
		// on this frame, whose own height setHeight changes.
		innerLayout = getChildAt(0);
		// The cast holds because inflate attached the content to this FrameLayout, which gives it
		// FrameLayout params.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
		lp.gravity = Gravity.CENTER_HORIZONTAL | (fromEnd ? Gravity.TOP : Gravity.BOTTOM);
		innerLayout.setLayoutParams(lp);

		headerText = (TextView) findViewById(R.id.pull_to_refresh_text);
		subHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		headerImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);

		if (fromEnd) {
			pullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
			refreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
			releaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
		} else {
			pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
			refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
			releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		}
		// Sets the starting visibility and the pull label. It needs the label fields assigned just
		// above; otherwise the text set would be null.
		reset();
	}

	/** The height of the visible content, which a pull must pass to trigger a refresh. */
	public int getContentSize() {
		return innerLayout.getHeight();
	}

	public void setHeight(int height) {
		// This needs the view to be attached to a parent already. Before that getLayoutParams is
		// null and the next line would throw.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		setLayoutParams(lp);
	}

	public void pullToRefresh() {
		state = STATE_PULL;
		showLabel();
	}

	public void releaseToRefresh() {
		state = STATE_RELEASE;
		showLabel();
	}

	public void refreshing() {
		state = STATE_REFRESHING;
		// INVISIBLE rather than GONE keeps the arrow's space while the spinner shows in its place.
		headerImage.setVisibility(View.INVISIBLE);
		headerProgress.setVisibility(View.VISIBLE);
		showLabel();
	}

	public void reset() {
		state = STATE_PULL;
		headerImage.setVisibility(View.VISIBLE);
		headerProgress.setVisibility(View.GONE);
		showLabel();
	}

	private void showLabel() {
		switch (state) {
			case STATE_RELEASE:
				headerText.setText(releaseLabel);
				break;
			case STATE_REFRESHING:
				headerText.setText(refreshingLabel);
				break;
			default:
				headerText.setText(pullLabel);
				break;
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		subHeaderText.setText(label);
		// A null or empty label hides the sub label line entirely, so the row falls back to the
		// main label alone.
		subHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		headerImage.setImageDrawable(drawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
		showLabel();
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
		showLabel();
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
		showLabel();
	}

	@Override
	public void setTextTypeface(Typeface typeface) {
		headerText.setTypeface(typeface);
		subHeaderText.setTypeface(typeface);
	}
}
