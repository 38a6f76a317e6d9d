// Stand-in for MPAndroidChart: the Y axis; on a radar chart it sets the value range and the web's rings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
