// Stand-in for the MPAndroidChart library: turns an axis value into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    /**
     * Abstract here, while the library's defaults to getFormattedValue.
     */
    public abstract String getAxisLabel(float value, AxisBase axis);
}
