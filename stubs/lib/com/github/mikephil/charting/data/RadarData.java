// Stand-in for MPAndroidChart: the data sets a RadarChart draws, and how their values are written at the points.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RadarData {
    private final List<IRadarDataSet> dataSets;
    private float valueTextSize = 9f;
    private int valueTextColor = Color.BLACK;
    private boolean drawValues = true;

    public RadarData(List<IRadarDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public RadarData(IRadarDataSet... dataSets) {
        this(Arrays.asList(dataSets));
    }

    public List<IRadarDataSet> getDataSets() {
        return dataSets;
    }

    /** The number of spokes: the most entries of any set. */
    public int getMaxEntryCount() {
        int n = 0;
        for (IRadarDataSet s : dataSets) n = Math.max(n, s.getEntryCount());
        return n;
    }

    public float getYMax() {
        // The search starts from 0 here, so data whose values are all negative still gives 0; the
        // library starts below any value and returns the true largest one.
        float max = 0;
        for (IRadarDataSet s : dataSets)
            for (int i = 0; i < s.getEntryCount(); i++) max = Math.max(max, s.getEntryForIndex(i).getValue());
        return max;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
