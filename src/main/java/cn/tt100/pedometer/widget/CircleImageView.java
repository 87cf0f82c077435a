/*
 * Draws the drawable as a bitmap through a BitmapShader on a circle centred in the padded area,
 * then strokes the ring on top. onDraw replaces ImageView drawing entirely, because it never calls
 * super, so the scaleType plays no part. getBitmap caches the bitmap per Drawable instance, so a
 * drawable that is not a bitmap is rasterised only when the drawable changes.
 */
package cn.tt100.pedometer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.tt100.pedometer.R;

/**
 * An ImageView that shows its image cropped to a circle, centre-cropped, with an optional ring
 * around it. Attributes: border_widthc (dimension) and border_colorc (color).
 */
public class CircleImageView extends ImageView {

	/**
	 * 0 means no ring, and the image then fills the whole circle.
	 */
	private static final int DEFAULT_BORDER_WIDTH = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

	private int borderWidth = DEFAULT_BORDER_WIDTH;
	private int borderColor = DEFAULT_BORDER_COLOR;

	/**
	 * Anti-aliasing smooths the circle edges of both the image and the ring.
	 */
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	/** The drawable the cached bitmap was made from. */
	private Drawable cachedDrawable;
	/**
	 * Either the BitmapDrawable's own bitmap or a newly drawn copy; null when there is no
	 * drawable.
	 */
	private Bitmap bitmap;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		// Read as a pixel size; both attributes fall back to the defaults when absent.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_widthc, DEFAULT_BORDER_WIDTH);
		borderColor = a.getColor(R.styleable.CircleImageView_border_colorc, DEFAULT_BORDER_COLOR);
		a.recycle();
		init();
	}

	private void init() {
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bmp = getBitmap();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// A view with no room inside its padding draws nothing.
		if (width <= 0 || height <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// The circle fits the shorter side, and the ring takes borderWidth inward from its edge.
		// For example, 100x80 content with border 4 gives an outer radius of 40 and an image
		// radius of 36.
		float outerRadius = Math.min(width, height) / 2f;
		float imageRadius = outerRadius - borderWidth;

		if (bmp != null && imageRadius > 0) {
			BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// Centre-crop the bitmap onto the square that holds the inner circle.
			float side = imageRadius * 2;
			// The scale makes the shorter bitmap side equal the inner diameter, and the circle
			// cuts off the longer side. For example, a 200x100 bitmap with radius 36 gives scale
			// 0.72 and is drawn 144x72, centred on (cx, cy).
			float scale = side / Math.min(bmp.getWidth(), bmp.getHeight());
			shaderMatrix.setScale(scale, scale);
			// The translation comes after the scale so that the centre of the scaled bitmap lands
			// on the circle centre.
			shaderMatrix.postTranslate(cx - bmp.getWidth() * scale / 2f, cy - bmp.getHeight() * scale / 2f);
			shader.setLocalMatrix(shaderMatrix);
			bitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, imageRadius, bitmapPaint);
		}

		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// A stroke is centred on its path, so moving the path half the width inward keeps the
			// ring inside the outer radius: radius 40 and border 4 put the path at 38, covering 36
			// to 40.
			canvas.drawCircle(cx, cy, outerRadius - borderWidth / 2f, borderPaint);
		}
	}

	/** The current drawable as a bitmap, remade only when the drawable changes. */
	private Bitmap getBitmap() {
		Drawable drawable = getDrawable();
		// Compared by reference: a new Drawable object rebuilds the bitmap, while changes inside
		// the same drawable keep the cached one.
		if (drawable != cachedDrawable) {
			cachedDrawable = drawable;
			bitmap = toBitmap(drawable);
		}
		return bitmap;
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// The drawable's own bitmap is used directly.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			// Colour drawables have no size of their own.
			w = 1;
			h = 1;
		}
		// ARGB_8888 keeps any transparency the drawable has.
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// The bounds are saved and restored so that drawing at the bitmap's size leaves the
		// drawable's own bounds as they were.
		Rect oldBounds = drawable.copyBounds();
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		drawable.setBounds(oldBounds);
		return result;
	}
}
