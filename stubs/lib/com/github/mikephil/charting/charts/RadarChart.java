// Stand-in for MPAndroidChart's RadarChart: draws the web (spokes and rings from the Y axis) and each data set's polygon on a Canvas, labels the spokes, animates in, rotates by drag and highlights a tapped spoke.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

public class RadarChart extends View {
    /**
     * This stub keeps the description but never draws it, whereas the library draws its text in a
     * corner of the chart while it is enabled.
     */
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private RadarData data;
    private float webLineWidth = 1.5f, webLineWidthInner = .75f;
    private int webColor = Color.rgb(122, 122, 122), webColorInner = Color.rgb(122, 122, 122), webAlpha = 150;
    private boolean rotationEnabled = true;
    private float rotation = 270f, phaseX = 1f, phaseY = 1f, cx, cy, touchAngle;
    private int highlight = -1;
    private boolean moved;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public RadarData getData() {
        return data;
    }

    public void setData(RadarData data) {
        this.data = data;
        highlight = -1;
        invalidate();
    }

    public void setWebLineWidth(float width) {
        webLineWidth = width;
    }

    public float getWebLineWidthInner() {
        return webLineWidthInner;
    }

    public void setWebLineWidthInner(float width) {
        webLineWidthInner = width;
    }

    public int getWebColor() {
        return webColor;
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    public int getWebColorInner() {
        return webColorInner;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    public int getWebAlpha() {
        return webAlpha;
    }

    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** The spokes open out over durationX and the values grow over durationY (ms). */
    public void animateXY(int durationX, int durationY, Easing.EasingOption easingX, Easing.EasingOption easingY) {
        int total = Math.max(1, Math.max(durationX, durationY));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(total);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            float ms = a.getAnimatedFraction() * total;
            phaseX = easingX.ease(Math.min(1f, ms / Math.max(1, durationX)));
            phaseY = easingY.ease(Math.min(1f, ms / Math.max(1, durationY)));
            invalidate();
        });
        animator.start();
    }

    private PointF point(float radius, float angle) {
        double r = Math.toRadians(angle);
        return new PointF(cx + radius * (float) Math.cos(r), cy + radius * (float) Math.sin(r));
    }

    private void stroke(Canvas canvas, Path path, int color, int alpha, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setAlpha(alpha * Color.alpha(color) / 255);
        paint.setStrokeWidth(width * density);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = data == null ? 0 : data.getMaxEntryCount();
        // With no data, or only empty sets, this stub draws nothing at all, where the library
        // writes its no-data text in the middle of the view.
        if (n == 0) return;
        float textSize = xAxis.getTextSize() * density, legendSize = legend.getTextSize() * density;
        boolean legendRow = legend.isEnabled() && !legend.isDrawInside();
        boolean legendTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float reserved = legendRow ? legendSize * 2 : 0;
        cx = getWidth() / 2f;
        cy = (getHeight() - reserved) / 2f + (legendRow && legendTop ? reserved : 0);
        float radius = Math.min(cx, (getHeight() - reserved) / 2f) - textSize * 2.5f;
        if (radius <= 0) return;
        // An unset minimum is 0 here and an unset maximum is the data's largest value. The library
        // takes both unset ends from the data's smallest and largest values and widens the range
        // by its Y axis's top and bottom spacing.
        float min = Float.isNaN(yAxis.getAxisMinimum()) ? 0 : yAxis.getAxisMinimum();
        float max = Float.isNaN(yAxis.getAxisMaximum()) ? data.getYMax() : yAxis.getAxisMaximum();
        if (max <= min) max = min + 1;
        float slice = 360f / n;

        Path path = new Path();
        for (int i = 0; i < n; i++) {
            PointF p = point(radius, rotation + i * slice);
            path.moveTo(cx, cy);
            path.lineTo(p.x, p.y);
        }
        stroke(canvas, path, webColor, webAlpha, webLineWidth);
        float[] levels = yAxis.levels(min, max);
        for (float level : levels) {
            if (level <= min) continue;
            path.reset();
            for (int i = 0; i < n; i++) {
                PointF p = point((level - min) / (max - min) * radius, rotation + i * slice);
                if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
            }
            path.close();
            stroke(canvas, path, webColorInner, webAlpha, webLineWidthInner);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        for (IRadarDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            path.reset();
            PointF[] points = new PointF[set.getEntryCount()];
            for (int j = 0; j < points.length; j++) {
                float value = set.getEntryForIndex(j).getValue();
                points[j] = point((value - min) / (max - min) * radius * phaseY, rotation + j * slice * phaseX);
                if (j == 0) path.moveTo(points[j].x, points[j].y); else path.lineTo(points[j].x, points[j].y);
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, paint);
            }
            if (set.getLineWidth() > 0) stroke(canvas, path, set.getColor(), 255, set.getLineWidth());
            paint.setStyle(Paint.Style.FILL);
            if (data.isDrawValuesEnabled()) {
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(data.getValueTextSize() * density);
                for (int j = 0; j < points.length; j++)
                    canvas.drawText(String.valueOf(set.getEntryForIndex(j).getValue()), points[j].x, points[j].y - 4 * density, paint);
            }
            if (highlight >= 0 && highlight < points.length) {
                PointF p = points[highlight];
                if (set.isDrawHighlightIndicators()) {
                    PointF end = point(radius, rotation + highlight * slice);
                    path.reset();
                    path.moveTo(cx, cy);
                    path.lineTo(end.x, end.y);
                    stroke(canvas, path, set.getColor(), 255, 1f);
                }
                if (set.isDrawHighlightCircleEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    canvas.drawCircle(p.x, p.y, 4 * density, paint);
                }
            }
        }

        paint.setStyle(Paint.Style.FILL);
        if (yAxis.isEnabled() && yAxis.isDrawLabelsEnabled()) {
            paint.setColor(yAxis.getTextColor());
            paint.setTextSize(yAxis.getTextSize() * density);
            paint.setTextAlign(Paint.Align.LEFT);
            for (float level : levels) {
                PointF p = point((level - min) / (max - min) * radius, rotation);
                canvas.drawText(level == (int) level ? String.valueOf((int) level) : String.valueOf(level), p.x + 2 * density, p.y, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                String label = xAxis.getValueFormatter() != null ? xAxis.getValueFormatter().getFormattedValue(i, xAxis) : String.valueOf(i);
                PointF p = point(radius + textSize * 1.3f, rotation + i * slice);
                canvas.drawText(label, p.x + xAxis.getXOffset() * density, p.y + textSize / 3 + xAxis.getYOffset() * density, paint);
            }
        }
        if (legend.isEnabled()) drawLegend(canvas, legendSize, legendTop);
    }

    private void drawLegend(Canvas canvas, float size, boolean top) {
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.LEFT);
        float width = 0;
        for (IRadarDataSet set : data.getDataSets()) width += size * 1.5f + paint.measureText(set.getLabel()) + size;
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? size
                : legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? getWidth() - width : (getWidth() - width) / 2;
        float y = top ? size * 1.5f
                : legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER && legend.isDrawInside() ? getHeight() / 2f
                : getHeight() - size / 2;
        for (IRadarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - size, x + size, y, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x + size * 1.5f, y, paint);
            x += size * 1.5f + paint.measureText(set.getLabel()) + size;
        }
    }

    private float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY() - cy, e.getX() - cx));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int n = data == null ? 0 : data.getMaxEntryCount();
        if (n == 0) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchAngle = angle(e);
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float a = angle(e);
                if (rotationEnabled && Math.abs(a - touchAngle) > 2) {
                    // The web turns only while the finger moves; this stub has no fling, whereas
                    // the library by default keeps the chart turning after release and slows it
                    // down gradually.
                    rotation += a - touchAngle;
                    touchAngle = a;
                    moved = true;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    float slice = 360f / n;
                    int index = Math.round(((angle(e) - rotation) % 360 + 720) % 360 / slice) % n;
                    highlight = index == highlight ? -1 : index;
                    invalidate();
                    performClick();
                }
                return true;
        }
        return false;
    }
}
