// Stand-in for MPAndroidChart: turns an axis value (for the radar's X axis, the spoke index) into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
