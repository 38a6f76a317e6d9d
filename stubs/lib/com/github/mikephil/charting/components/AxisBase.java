// Stand-in for MPAndroidChart: an axis: its range (unset ends follow the data), label count, labels shown or not, and label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private float axisMinimum = Float.NaN, axisMaximum = Float.NaN;
    private int labelCount = 6;
    private boolean forceLabels, drawLabels = true;
    private IAxisValueFormatter valueFormatter;

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** force: exactly count levels from the minimum to the maximum; else about count levels on round steps. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label levels between min and max. */
    public float[] levels(float min, float max) {
        int count = Math.max(labelCount, 2);
        if (forceLabels) {
            float[] out = new float[count];
            for (int i = 0; i < count; i++) out[i] = min + (max - min) * i / (count - 1);
            return out;
        }
        double raw = (max - min) / count, magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude, step = (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude;
        double start = Math.ceil(min / step) * step;
        int size = (int) Math.floor((max - start) / step + 1e-6) + 1;
        float[] out = new float[Math.max(size, 0)];
        for (int i = 0; i < out.length; i++) out[i] = (float) (start + i * step);
        return out;
    }
}
