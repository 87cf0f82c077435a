/*
 * Builds the sheet's whole view in code each time showMenu runs, styling it from theme attributes.
 * It wraps that view in a full-screen translucent Dialog, kept in a field so that every button and
 * the dimmed background can dismiss it. The configuration setters only store values, which take
 * effect on the next showMenu.
 */
package cn.tt100.pedometer.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.tt100.pedometer.R;

/**
 * A bottom action sheet: a column of item buttons above a separate cancel button, over a dimmed
 * screen. Tapping an item closes the sheet and reports the item's position (the order given to
 * addItems); the cancel button only closes it. Its look comes from the ActionSheet attributes of
 * the context's theme (the callers apply R.style.ActionSheetStyleIOS7 first), found directly in
 * the theme or in the style that the theme's actionSheetStyle names.
 */
public class ActionSheet {

	public interface MenuItemClickListener {
		void onItemClick(int itemPosition);
	}

	/**
	 * Semi-transparent black with alpha 0x88 of 0xff, about 53% opacity, drawn over the screen
	 * behind the panel.
	 */
	private static final int DIM_COLOR = 0x88000000;

	private final Context context;
	/**
	 * Item titles in display order; addItems only appends and never clears, so repeated calls
	 * accumulate items and duplicates stay.
	 */
	private final List<String> items = new ArrayList<String>();
	private String cancelButtonTitle;
	private MenuItemClickListener itemClickListener;
	private boolean cancelableOnTouchOutside;
	/**
	 * Set by showMenu and read by the click listeners; each showMenu creates a new Dialog here.
	 */
	private Dialog dialog;

	public ActionSheet(Context context) {
		this.context = context;
	}

	public void setCancelButtonTitle(String title) {
		cancelButtonTitle = title;
	}

	public void addItems(String... titles) {
		if (titles != null) {
			// A null array adds nothing.
			Collections.addAll(items, titles);
		}
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		cancelableOnTouchOutside = cancelable;
	}

	public void showMenu() {
		// The translucent full-screen theme lets the dimmed root FrameLayout cover the whole
		// window, so the panel can sit at its bottom.
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(createView(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.show();
	}

	private View createView() {
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(null, R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
		Drawable background = a.getDrawable(R.styleable.ActionSheet_actionSheetBackground);
		Drawable cancelBackground = a.getDrawable(R.styleable.ActionSheet_cancelButtonBackground);
		// Resource ids, where 0 means not set; the item buttons then keep the default Button
		// background.
		int topRes = a.getResourceId(R.styleable.ActionSheet_otherButtonTopBackground, 0);
		int middleRes = a.getResourceId(R.styleable.ActionSheet_otherButtonMiddleBackground, 0);
		int bottomRes = a.getResourceId(R.styleable.ActionSheet_otherButtonBottomBackground, 0);
		int singleRes = a.getResourceId(R.styleable.ActionSheet_otherButtonSingleBackground, 0);
		int cancelTextColor = a.getColor(R.styleable.ActionSheet_cancelButtonTextColor, Color.BLACK);
		int otherTextColor = a.getColor(R.styleable.ActionSheet_otherButtonTextColor, Color.BLACK);
		// Defaults are dp values turned into pixels: with density 2, padding 20 becomes 40 px, the
		// cancel margin 10 becomes 20 px and the text 16 becomes 32 px.
		int padding = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetPadding, Math.round(20 * density));
		int spacing = a.getDimensionPixelSize(R.styleable.ActionSheet_otherButtonSpacing, 0);
		int cancelMarginTop = a.getDimensionPixelSize(R.styleable.ActionSheet_cancelButtonMarginTop, Math.round(10 * density));
		// Kept as a float for setTextSize with COMPLEX_UNIT_PX, because the value is already in
		// pixels.
		float textSize = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetTextSize, Math.round(16 * density));
		// Recycle only after every value is read, since the TypedArray cannot be used afterwards.
		a.recycle();

		// Dimmed screen; a tap on it (outside the panel) closes the sheet when allowed.
		FrameLayout root = new FrameLayout(context);
		root.setBackgroundColor(DIM_COLOR);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelableOnTouchOutside) {
					// dialog is assigned in showMenu before this view is shown, so it is set when
					// a tap arrives.
					dialog.dismiss();
				}
			}
		});

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackground(background);
		panel.setPadding(padding, padding, padding, padding);
		// Taps on the panel itself must not count as outside taps.
		panel.setClickable(true);
		root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		int count = items.size();
		for (int i = 0; i < count; i++) {
			final int position = i;
			Button button = new Button(context);
			button.setText(items.get(i));
			button.setTextColor(otherTextColor);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			int res;
			// The background depends on position. A single item uses the single shape; with
			// several items the first gets top, the last gets bottom and the rest get middle. For
			// example, 3 items get top, middle, bottom.
			if (count == 1) {
				res = singleRes;
			} else if (i == 0) {
				res = topRes;
			} else if (i == count - 1) {
				res = bottomRes;
			} else {
				res = middleRes;
			}
			if (res != 0) {
				button.setBackgroundResource(res);
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismiss first, then report the captured position; with no listener, the tap
					// only closes the sheet.
					dialog.dismiss();
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position);
					}
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Spacing goes only between items, not above the first one.
			if (i > 0) {
				params.topMargin = spacing;
			}
			panel.addView(button, params);
		}

		Button cancel = new Button(context);
		cancel.setText(cancelButtonTitle);
		cancel.setTextColor(cancelTextColor);
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// A missing cancel background leaves the default Button background.
		if (cancelBackground != null) {
			cancel.setBackground(cancelBackground);
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Cancel is always added last, below all items, even when there are no items.
		cancelParams.topMargin = cancelMarginTop;
		panel.addView(cancel, cancelParams);
		return root;
	}
}
