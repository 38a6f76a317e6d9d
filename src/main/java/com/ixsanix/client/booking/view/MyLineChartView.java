/*
 * Draws a line chart on the canvas in onDraw from two lists that the setters replace. xValues
 * gives the labels and the number of columns, and each list in yValues becomes one polyline.
 * Neither setter requests a redraw, so new data shows on the next onDraw.
 */
package com.ixsanix.client.booking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixsanix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart: one x label per point and one line per series of y values, each series in its own
 * colour, on a y axis from 0 to the largest value.
 */
public class MyLineChartView extends View {

    /**
     * Series take these colours in turn, so a fourth series reuses the first.
     */
    private static final int[] LINE_COLORS = {R.color.bookutil_line_1, R.color.bookutil_line_2, R.color.bookutil_line_3};

    private List<String> xValues = new ArrayList<>();
    private List<List<Integer>> yValues = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyLineChartView(Context context) {
        this(context, null);
    }

    public MyLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(24);
        paint.setStrokeWidth(3);
    }

    public void setXValues(List<String> xValues) {
        this.xValues = xValues;
    }

    public void setYValuesT(List<List<Integer>> yValues) {
        this.yValues = yValues;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Margins in pixels: 60 on the left for the y labels and 40 below for the x labels.
        float left = 60, top = 20, bottom = getHeight() - 40, right = getWidth() - 20;
        // Starting at 1 keeps the divisor above zero when every value is zero or there are none;
        // the result is also the label at the top of the y axis.
        int max = 1;
        for (List<Integer> line : yValues) {
            for (Integer v : line) {
                max = Math.max(max, v);
            }
        }
        paint.setColor(ContextCompat.getColor(getContext(), R.color.bookutil_text));
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawText(String.valueOf(max), 4, top + 10, paint);
        canvas.drawText("0", 4, bottom, paint);
        int n = xValues.size();
        // With one label the step is 0 and every point sits on the y axis; with 5 labels across a
        // 400-pixel plot, points fall 100 pixels apart.
        float step = n > 1 ? (right - left) / (n - 1) : 0;
        for (int i = 0; i < n; i++) {
            canvas.drawText(xValues.get(i), left + i * step - 30, bottom + 30, paint);
        }
        for (int s = 0; s < yValues.size(); s++) {
            paint.setColor(ContextCompat.getColor(getContext(), LINE_COLORS[s % LINE_COLORS.length]));
            List<Integer> line = yValues.get(s);
            for (int i = 0; i < line.size(); i++) {
                // The value is scaled by the plot height and then divided by max, so with a
                // 200-pixel plot, a value of 3 and a max of 6 the point sits 100 pixels above the
                // baseline.
                float x = left + i * step, y = bottom - (bottom - top) * line.get(i) / max;
                canvas.drawCircle(x, y, 5, paint);
                if (i > 0) {
                    // Joins each point to the one before it, recomputing the previous position
                    // rather than keeping it from the last step.
                    canvas.drawLine(left + (i - 1) * step, bottom - (bottom - top) * line.get(i - 1) / max, x, y, paint);
                }
            }
        }
    }
}
