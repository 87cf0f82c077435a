package cn.tt100.pedometer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures itself tall enough for all of its rows, for use inside a ScrollView
 * (which would otherwise shrink it to one row).
 */
public class UnShrinkListView extends ListView {

	public UnShrinkListView(Context context) {
		super(context);
	}

	public UnShrinkListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnShrinkListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
