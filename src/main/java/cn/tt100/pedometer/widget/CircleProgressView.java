/*
 * Draws a circular progress gauge in layers. The layers are a background ring, a progress arc
 * running clockwise from 12 o'clock, an optional dot at the arc's end, a filled inner disc, and up
 * to three centred text lines. The constructor reads colours, ring width and the dot flag once
 * from XML attributes. setProgress and setLineText only change fields and invalidate. onDraw
 * recomputes all geometry from the measured size on every pass.
 */
package cn.tt100.pedometer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.tt100.pedometer.R;

public class CircleProgressView extends View {
    /**
     * Fraction of the full circle the arc covers: 0.3 sweeps 108 degrees. No clamping is applied.
     */
    float progressValue = 0.3f;
    int drawCircleWidth = 20;
    boolean isShowIndicator = true;
    int bgColor;
    int innerBgColor;
    int progressColor;
    String line1Str = "里程：公里";
    String line2Str = "0.0";
    String line3Str = "目标3km";
    Paint paint = new Paint();


    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.circle);
        String bgColorStr = getString(typedArray, R.styleable.circle_bgColor);
        if (TextUtils.isEmpty(bgColorStr)) {
            bgColor = Color.WHITE;
        } else {
            bgColor = Color.parseColor(bgColorStr);
        }
        String innerColorStr = getString(typedArray, R.styleable.circle_innerBgColor);
        if (TextUtils.isEmpty(innerColorStr)) {
            innerBgColor = Color.BLUE;
        } else {
            innerBgColor = Color.parseColor(innerColorStr);
        }
        String progressColorStr = getString(typedArray, R.styleable.circle_progressColor);
        if (TextUtils.isEmpty(progressColorStr)) {
            progressColor = Color.BLUE;
        } else {
            progressColor = Color.parseColor(progressColorStr);
        }
        drawCircleWidth = typedArray.getInt(R.styleable.circle_circleWidth, 20);
        // Defaults to false when the attribute is absent, overriding the field's initial true.
        isShowIndicator = typedArray.getBoolean(R.styleable.circle_isShowIndicator, false);
        typedArray.recycle();
    }

    /**
     * An attribute may hold a literal string or a resource reference. A non-zero resource id means
     * a reference, which is resolved through getResources.
     */
    String getString(TypedArray typedArray, int styleable) {
        String info;
        int textInfoId = typedArray.getResourceId(styleable, 0);
        if (textInfoId == 0) {
            info = typedArray.getString(styleable);
        } else {
            info = getResources().getString(textInfoId);
        }
        return info;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 最小的宽或高
        int minWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // 半径为最小宽或高的一半减去圆环宽度
        int radius = minWidth / 2 - drawCircleWidth;
        // 中心点X
        int xPoint = getMeasuredWidth() / 2;
        // 中心点Y
        int yPoint = getMeasuredHeight() / 2;

        // For the geometry above, a 400 by 300 view with ring width 20 gives radius 300/2 - 20 =
        // 130, centred at (200, 150).
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(drawCircleWidth);
        paint.setColor(bgColor);
        // 画出圆环
        canvas.drawCircle(xPoint, yPoint, radius, paint);
        // 设置画笔外围进度条的宽度

        paint.setStrokeWidth(drawCircleWidth - 4);

        // The progress stroke is 4 px narrower than the background ring, so a strip of background
        // shows along both edges.
        paint.setColor(progressColor);
        RectF oval = new RectF(xPoint - radius, yPoint - radius, xPoint + radius, yPoint + radius);
        // 画扇形，通过正负度数的角度控制进度显示的起始位置是否为12点钟，
        canvas.drawArc(oval, -90, 360 * progressValue, false, paint);

        if (isShowIndicator) {
            // Converts the arc's end to radians measured from 3 o'clock. Progress 0.25 gives 0
            // rad, which puts the dot at (xPoint + radius, yPoint).
            float roateDegree = (float) ((360 * progressValue - 90) * Math.PI / 180);
            float x = (float) Math.cos(roateDegree) * radius + xPoint;
            float y = (float) Math.sin(roateDegree) * radius + yPoint;
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, drawCircleWidth + 2, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(innerBgColor);
        // With radius 130 and ring width 20, the inner disc has radius 130 - 20 - 15 = 95.
        canvas.drawCircle(xPoint, yPoint, radius - drawCircleWidth - 15, paint);
        // 设置进度字大小
        if (!TextUtils.isEmpty(line2Str)) {
            // Integer division: a height of 700 gives 100 px text for the middle line and 50 px
            // for the other two.
            float step = getMeasuredHeight() / 7;

            paint.setTextSize(step);
            paint.setColor(Color.parseColor("#F6B537"));
            // 设置字的坐标x,y
            float w1 = paint.measureText(line2Str);
            canvas.drawText(line2Str, xPoint - w1 / 2, yPoint + step / 2, paint);
            step = step/2;
            // The first and third lines are drawn only when both the middle line and the first
            // line are non-empty. The third line's own text is not checked.
            if (!TextUtils.isEmpty(line1Str)) {
                paint.setColor(Color.parseColor("#959697"));
                paint.setTextSize(step);
                w1 = paint.measureText(line1Str);
                // The first line's baseline sits half the middle text size plus the small size
                // above centre. The third line's baseline sits half the middle size plus twice the
                // small size below centre.
                canvas.drawText(line1Str, xPoint - w1 / 2, yPoint - (float) (getMeasuredHeight() / 7) / 2
                        - step, paint);
                w1 = paint.measureText(line3Str);
                canvas.drawText(line3Str, xPoint - w1 / 2, yPoint + (float) (getMeasuredHeight() / 7) / 2
                        + 2 * step, paint);

            }
        }
    }

    public void setLineText(String line1,String line2,String line3){
        line1Str=line1;
        line2Str=line2;
        line3Str=line3;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progressValue = progress;
        invalidate();
    }
}
