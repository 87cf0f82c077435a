package cn.tt100.pedometer.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.tt100.pedometer.widget.pulltorefresh.internal.LoadingLayout;
import cn.tt100.pedometer.widget.pulltorefresh.internal.LoadingLayoutProxy;

/**
 * A vertical LinearLayout holding a header loading layout, the refreshable view and a footer
 * loading layout. Once sized, the header and footer sit just outside the visible area (negative
 * padding) and a pull reveals them by scrolling this layout.
 * <p>
 * Pulling down while the refreshable view is at its top (when the mode allows pulls from the
 * start), or up while it is at its end (when the mode allows pulls from the end), drags the
 * header or footer in at half the finger's speed. Releasing after the whole loading row has come
 * into view starts a refresh: the row stays open showing the refreshing label and the listener is
 * called (OnRefreshListener.onRefresh, or OnRefreshListener2.onPullDownToRefresh /
 * onPullUpToRefresh by direction). Releasing earlier springs back. onRefreshComplete closes the
 * row again. No new pull starts while refreshing. XML children are added to the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** A pull moves the content by the finger distance divided by this. */
	static final float FRICTION = 2.0f;

	/** The directions a pull may start from. */
	public static enum Mode {
		/** Pull down from the top only. */
		PULL_FROM_START,
		/** Pull up from the bottom only. */
		PULL_FROM_END,
		/** Both directions. */
		BOTH;

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Called for a refresh started from either direction. */
	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Tells a pull-down refresh from a pull-up refresh. */
	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	private Mode mMode = Mode.PULL_FROM_START;
	/** The direction of the pull or refresh in progress. */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;

	private T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	protected final LoadingLayoutProxy mLoadingLayoutProxy;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private final int mTouchSlop;
	private float mInitialMotionY;
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mIsBeingDragged = false;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mLoadingLayoutProxy = new LoadingLayoutProxy();
		mHeaderLayout = new LoadingLayout(context, false);
		mFooterLayout = new LoadingLayout(context, true);
		mLoadingLayoutProxy.addLayout(mHeaderLayout);
		mLoadingLayoutProxy.addLayout(mFooterLayout);

		mRefreshableView = createRefreshableView(context, attrs);

		super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Creates the view that is pulled; called from the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very top, so a pull-down may start. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its very end, so a pull-up may start. */
	protected abstract boolean isReadyForPullEnd();

	/** Children declared in XML belong to the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		T refreshableView = getRefreshableView();
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return mLoadingLayoutProxy;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/** Ends a running refresh: the loading row closes and shows its pull label again. */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	/** The direction of the pull or refresh in progress. */
	protected final Mode getCurrentMode() {
		return mCurrentMode;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Header and footer get the largest pull as height and are moved out of sight by
		// negative padding; the refreshable view takes exactly this layout's height.
		int maximumPullScroll = getMaximumPullScroll();
		mHeaderLayout.setHeight(maximumPullScroll);
		mFooterLayout.setHeight(maximumPullScroll);
		setPadding(getPaddingLeft(), -maximumPullScroll, getPaddingRight(), -maximumPullScroll);
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	private int getMaximumPullScroll() {
		return Math.round(getHeight() / FRICTION);
	}

	/** Scrolls the header (negative values) or footer (positive values) into view. */
	protected final void setHeaderScroll(int value) {
		int maximumPullScroll = getMaximumPullScroll();
		value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
		scrollTo(0, value);
	}

	private boolean isReadyForPull() {
		switch (mMode) {
			case PULL_FROM_START:
				return isReadyForPullStart();
			case PULL_FROM_END:
				return isReadyForPullEnd();
			default:
				return isReadyForPullStart() || isReadyForPullEnd();
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (isRefreshing()) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				startTouch(event);
				break;
			case MotionEvent.ACTION_MOVE:
				startDragIfPulled(event);
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (isRefreshing()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPull()) {
					startTouch(event);
					return true;
				}
				return false;

			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					startDragIfPulled(event);
				}
				if (mIsBeingDragged) {
					mLastMotionY = event.getY();
					mLastMotionX = event.getX();
					pullEvent();
				}
				return true;

			case MotionEvent.ACTION_UP:
				if (mIsBeingDragged) {
					// The release point counts as the last position of the pull.
					mLastMotionY = event.getY();
					pullEvent();
				}
				// fall through
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					if (mState == State.RELEASE_TO_REFRESH
							&& (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
						setState(State.REFRESHING);
					} else {
						setState(State.RESET);
					}
					return true;
				}
				return false;
		}
		return false;
	}

	private void startTouch(MotionEvent event) {
		mLastMotionY = mInitialMotionY = event.getY();
		mLastMotionX = event.getX();
		mIsBeingDragged = false;
	}

	/** Starts dragging once the finger has moved past the touch slop in an allowed direction. */
	private void startDragIfPulled(MotionEvent event) {
		float y = event.getY();
		float x = event.getX();
		if (!isReadyForPull()) {
			// The pull is measured from where the view became ready.
			mLastMotionY = mInitialMotionY = y;
			mLastMotionX = x;
			return;
		}
		float diff = y - mLastMotionY;
		float absDiff = Math.abs(diff);
		if (absDiff > mTouchSlop && absDiff > Math.abs(x - mLastMotionX)) {
			if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
				mLastMotionY = y;
				mLastMotionX = x;
				mIsBeingDragged = true;
				mCurrentMode = Mode.PULL_FROM_START;
			} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
				mLastMotionY = y;
				mLastMotionX = x;
				mIsBeingDragged = true;
				mCurrentMode = Mode.PULL_FROM_END;
			}
		}
	}

	/** Moves the loading row with the finger and switches between pull and release labels. */
	private void pullEvent() {
		int newScrollValue;
		int itemDimension;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			itemDimension = mFooterLayout.getContentSize();
		} else {
			newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			itemDimension = mHeaderLayout.getContentSize();
		}
		setHeaderScroll(newScrollValue);

		State target = Math.abs(newScrollValue) > itemDimension ? State.RELEASE_TO_REFRESH
				: State.PULL_TO_REFRESH;
		if (mState != target) {
			setState(target);
		}
	}

	private void setState(State state) {
		mState = state;
		LoadingLayout pulled = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
		switch (state) {
			case RESET:
				onReset();
				break;
			case PULL_TO_REFRESH:
				pulled.pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				pulled.releaseToRefresh();
				break;
			case REFRESHING:
				onRefreshing();
				// Last, so a listener may call onRefreshComplete right away.
				callRefreshListener();
				break;
		}
	}

	/** Shows the refreshing row: the pulled loading layout stays open at its content height. */
	protected void onRefreshing() {
		if (mCurrentMode == Mode.PULL_FROM_END) {
			mFooterLayout.refreshing();
			setHeaderScroll(mFooterLayout.getContentSize());
		} else {
			mHeaderLayout.refreshing();
			setHeaderScroll(-mHeaderLayout.getContentSize());
		}
	}

	/** Closes the loading rows. */
	protected void onReset() {
		mIsBeingDragged = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
		setHeaderScroll(0);
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}
}
