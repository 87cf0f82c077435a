package cn.tt100.pedometer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.tt100.pedometer.R;

/**
 * A switch drawn as a rounded track with a round spot: the spot sits left and the track shows
 * offColor inside an offBorderColor rim when off, the spot sits right on an onColor track when on.
 * A click does not change the state by itself; the owner calls setToggleOn/setToggleOff, which
 * redraw at once. Attributes: borderWidthToggleButton (dimension), offBorderColor, offColor,
 * onColor and spotColor (color).
 */
public class ToggleButton extends View {

	private int borderWidth;
	private int offBorderColor = Color.parseColor("#dadbda");
	private int offColor = Color.parseColor("#ffffff");
	private int onColor = Color.parseColor("#4ebb7f");
	private int spotColor = Color.parseColor("#ffffff");

	private boolean toggleOn = false;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ToggleButton(Context context) {
		super(context);
		borderWidth = Math.round(2 * getResources().getDisplayMetrics().density);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int defaultBorder = Math.round(2 * getResources().getDisplayMetrics().density);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.ToggleButton_borderWidthToggleButton, defaultBorder);
		offBorderColor = a.getColor(R.styleable.ToggleButton_offBorderColor, offBorderColor);
		offColor = a.getColor(R.styleable.ToggleButton_offColor, offColor);
		onColor = a.getColor(R.styleable.ToggleButton_onColor, onColor);
		spotColor = a.getColor(R.styleable.ToggleButton_spotColor, spotColor);
		a.recycle();
	}

	public void setToggleOn() {
		setToggle(true);
	}

	public void setToggleOff() {
		setToggle(false);
	}

	private void setToggle(boolean on) {
		toggleOn = on;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize(Math.round(50 * density), widthMeasureSpec);
		int height = resolveSize(Math.round(30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		float radius = height / 2f;

		// Track: on colour, or the off colour inside its rim.
		rect.set(0, 0, width, height);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(toggleOn ? onColor : offBorderColor);
		canvas.drawRoundRect(rect, radius, radius, paint);
		if (!toggleOn) {
			rect.set(borderWidth, borderWidth, width - borderWidth, height - borderWidth);
			float innerRadius = radius - borderWidth;
			paint.setColor(offColor);
			canvas.drawRoundRect(rect, innerRadius, innerRadius, paint);
		}

		// Spot: at the off end, or at the on end.
		float cx = toggleOn ? width - radius : radius;
		paint.setColor(spotColor);
		canvas.drawCircle(cx, radius, radius - borderWidth, paint);
	}
}
