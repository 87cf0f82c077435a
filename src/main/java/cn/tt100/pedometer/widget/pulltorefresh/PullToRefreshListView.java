package cn.tt100.pedometer.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.tt100.pedometer.widget.pulltorefresh.internal.LoadingLayout;

/**
 * Pull-to-refresh around a ListView. The list always has one header view (position 0, so item
 * positions in click callbacks are shifted by one): a loading row that is empty except during a
 * refresh started by pulling down from the very top, when it shows the refreshing label inside
 * the list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	// Assigned from createRefreshableView, which runs inside the super constructor: no initialiser.
	private LoadingLayout mListHeaderLoadingView;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);

		FrameLayout frame = new FrameLayout(context);
		mListHeaderLoadingView = new LoadingLayout(context, false);
		mListHeaderLoadingView.setVisibility(View.GONE);
		frame.addView(mListHeaderLoadingView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listView.addHeaderView(frame, null, false);
		mLoadingLayoutProxy.addLayout(mListHeaderLoadingView);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected void onRefreshing() {
		// A pull-down refresh shows its row inside the list, so the list can scroll meanwhile.
		// That needs the (empty) header row laid out at the top; otherwise, and for pull-up, the
		// pulled loading layout stays open instead.
		if (getCurrentMode() == Mode.PULL_FROM_END || getRefreshableView().getFirstVisiblePosition() != 0) {
			super.onRefreshing();
			return;
		}
		mListHeaderLoadingView.setVisibility(View.VISIBLE);
		mListHeaderLoadingView.refreshing();
		setHeaderScroll(0);
	}

	@Override
	protected void onReset() {
		super.onReset();
		mListHeaderLoadingView.reset();
		mListHeaderLoadingView.setVisibility(View.GONE);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		if (listView.getFirstVisiblePosition() <= 1) {
			return listView.getChildAt(0).getTop() >= listView.getPaddingTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		int lastVisible = listView.getLastVisiblePosition();
		if (lastVisible >= listView.getCount() - 1) {
			View lastChild = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
			return lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
		}
		return false;
	}
}
