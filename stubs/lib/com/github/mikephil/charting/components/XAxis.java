// Stand-in for MPAndroidChart: the X axis; on a radar chart it labels the spokes.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
