// Stand-in for the MPAndroidChart library: a vertical chart axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
