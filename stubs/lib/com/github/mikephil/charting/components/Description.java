// Stand-in for MPAndroidChart: the chart's description; the code only switches it off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
