package cn.tt100.pedometer.widget;

import android.animation.ValueAnimator;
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
 * A click does not change the state by itself; the owner calls setToggleOn/setToggleOff.
 * Attributes: borderWidthToggleButton (dimension), offBorderColor, offColor, onColor, spotColor
 * (color) and animate (boolean, whether the spot slides).
 */
public class ToggleButton extends View {

	private static final long ANIMATION_DURATION = 200;

	private int borderWidth;
	private int offBorderColor = Color.parseColor("#dadbda");
	private int offColor = Color.parseColor("#ffffff");
	private int onColor = Color.parseColor("#4ebb7f");
	private int spotColor = Color.parseColor("#ffffff");
	private boolean animate = true;

	private boolean toggleOn = false;
	/** Spot position: 0 at the off end, 1 at the on end. */
	private float spotPosition = 0;
	private ValueAnimator animator;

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
		animate = a.getBoolean(R.styleable.ToggleButton_animate, animate);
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
		float target = on ? 1 : 0;
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		if (animate && spotPosition != target && isAttachedToWindow()) {
			animator = ValueAnimator.ofFloat(spotPosition, target);
			animator.setDuration(ANIMATION_DURATION);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					spotPosition = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			spotPosition = target;
			invalidate();
		}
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

		// Spot.
		float spotRadius = radius - borderWidth;
		float startX = radius;
		float endX = width - radius;
		float cx = startX + (endX - startX) * spotPosition;
		paint.setColor(spotColor);
		canvas.drawCircle(cx, radius, spotRadius, paint);
	}
}
