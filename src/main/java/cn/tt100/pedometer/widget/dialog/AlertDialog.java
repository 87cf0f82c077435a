package cn.tt100.pedometer.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tt100.pedometer.R;

/**
 * The app's own alert: a title, a message and one or two buttons on R.layout.view_alertdialog,
 * shown as a Dialog in R.style.AlertDialogStyle. Use: new AlertDialog(ctx).builder(), then the
 * setters (chainable) and show(). Setters also update a dialog that is already showing.
 * Empty button texts fall back to 确定/取消. Every button dismisses the dialog after running its
 * listener, which may be null. Without setNegativeButton a single positive button is shown.
 * A null context (a caller whose screen is gone) builds nothing, and then nothing is shown.
 */
public class AlertDialog {

	private static final String DEFAULT_POSITIVE = "确定";
	private static final String DEFAULT_NEGATIVE = "取消";

	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;

	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		if (context == null) {
			return this;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		// The card (the layout's root) takes 85% of the screen width.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		if (dialog == null) {
			return this;
		}
		showTitle = true;
		txt_title.setText(title);
		setLayout();
		return this;
	}

	public AlertDialog setMsg(String msg) {
		if (dialog == null) {
			return this;
		}
		showMsg = true;
		txt_msg.setText(msg);
		setLayout();
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		if (dialog == null) {
			return this;
		}
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		if (dialog == null) {
			return this;
		}
		showPosBtn = true;
		btn_pos.setText(isEmpty(text) ? DEFAULT_POSITIVE : text);
		btn_pos.setOnClickListener(dismissAfter(listener));
		setLayout();
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		if (dialog == null) {
			return this;
		}
		showNegBtn = true;
		btn_neg.setText(isEmpty(text) ? DEFAULT_NEGATIVE : text);
		btn_neg.setOnClickListener(dismissAfter(listener));
		setLayout();
		return this;
	}

	public void show() {
		if (dialog == null) {
			return;
		}
		setLayout();
		dialog.show();
	}

	private View.OnClickListener dismissAfter(final View.OnClickListener listener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		};
	}

	/** Shows the parts that were set and picks the button backgrounds for one or two buttons. */
	private void setLayout() {
		txt_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
		txt_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);

		if (!showPosBtn && !showNegBtn) {
			// No button set (yet): a single 确定 that only closes the dialog.
			btn_pos.setText(DEFAULT_POSITIVE);
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
			btn_pos.setOnClickListener(dismissAfter(null));
			btn_neg.setVisibility(View.GONE);
			img_line.setVisibility(View.GONE);
		} else if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		} else if (showPosBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
			btn_neg.setVisibility(View.GONE);
			img_line.setVisibility(View.GONE);
		} else {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
			btn_pos.setVisibility(View.GONE);
			img_line.setVisibility(View.GONE);
		}
	}

	private static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
