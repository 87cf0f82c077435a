/*
 * Draws a bar chart with one bar per LinePonit, each labelled below a horizontal axis. addPoint
 * replaces the whole point set. onDraw calls initValue first, so axis position, spacing and
 * vertical scale are recomputed on every pass from the measured size and the largest yVal. The
 * axis sits at four fifths of the height, and bars are spaced evenly starting one gap in from the
 * left.
 */
package cn.tt100.pedometer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.LinePonit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class ColumnChart extends View {
    int xAxis;
    int xAxisColor;
    int xAxisTextColor;
    int columnColor;
    int topMagin;
    float xUnitGap;
    float yUnitGap;
    float columnWidth;
    int lineWidth = 3;
    int textSize = 25;


    /**
     * Starts empty; addPoint swaps in a fixed-size list backed by the caller's array.
     */
    Collection<LinePonit> points;

    public ColumnChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lineChart);
        xAxisColor = getColor(typedArray,  R.styleable.lineChart_xAxisColor,Color.WHITE );
        xAxisTextColor = getColor(typedArray,  R.styleable.lineChart_xAxisTextColor,Color.WHITE );
        // The bar colour comes from the lineChart_ylineColor attribute, which this view shares
        // with LineChart.
        columnColor = getColor(typedArray,  R.styleable.lineChart_ylineColor,Color.parseColor("#349b3f") );
        typedArray.recycle();
        points = new ArrayList<LinePonit>();
    }

    private int getColor(TypedArray typedArray, int styleableId,int defaultColor) {
        int colorValue=defaultColor;
        String bgColorStr = getString(typedArray, styleableId);
        if (!TextUtils.isEmpty(bgColorStr)) {
            colorValue = Color.parseColor(bgColorStr);
        }
        return colorValue;
    }

    private String getString(TypedArray typedArray, int styleable) {
        String info;
        int textInfoId = typedArray.getResourceId(styleable, 0);
        if (textInfoId == 0) {
            info = typedArray.getString(styleable);
        } else {
            info = getResources().getString(textInfoId);
        }
        return info;
    }

    private void initValue() {
        xAxis = getMeasuredHeight() * 4 / 5;
        // Integer division by the point count plus one: width 800 with 7 points gives a gap of
        // 100, placing bars at x = 100 to 700.
        xUnitGap = getMeasuredWidth() / (points.size() + 2 - 1);
        float maxY = 0;
        for (LinePonit point : points) {
            maxY = Math.max(point.yVal, maxY);
        }
        // The tallest bar's top lands topMagin (15 px) from the top. For example, xAxis 400 and a
        // maximum of 8000 give 0.05 px per unit, so yVal 4000 tops out at 400 - 200 + 15 = 215.
        yUnitGap = xAxis / maxY;
        // Bars take 3/7 of the gap, about 42.9 px when the gap is 100.
        columnWidth=xUnitGap *3/7;
        topMagin=15;
    }

    Paint paint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initValue();
        paint.setStrokeWidth(lineWidth);
        paint.setColor(xAxisColor);
        canvas.drawLine(0, xAxis, getMeasuredWidth(), xAxis, paint);
        canvas.drawLine(0, topMagin-10, getMeasuredWidth(), topMagin-6, paint);
        int i = 0;
        for (LinePonit point : points) {
            float xVal = xUnitGap * (i + 1);
            float yVal = xAxis - point.yVal * yUnitGap + topMagin;
            if (!TextUtils.isEmpty(point.xInfo)) {
                paint.setColor(xAxisTextColor);
                paint.setTextSize(textSize);
                float w1 = paint.measureText(point.xInfo);
                // Each label is centred on its bar's x, with the baseline textSize + 4 px below
                // the axis.
                canvas.drawText(point.xInfo, xUnitGap * (i + 1) - w1 / 2, xAxis + 2 + textSize + 2, paint);
            }
            // A point with zero or negative yVal still gets its label but no bar.
            if (point.yVal > 0) {
                paint.setColor(columnColor);
                canvas.drawRect(xVal - columnWidth/2, yVal, xVal + columnWidth/2, xAxis -1, paint);

            }
            i++;
        }
    }


    public void addPoint(LinePonit... pointPara) {
        points = Arrays.asList(pointPara);
        initValue();
        invalidate();
    }
}
