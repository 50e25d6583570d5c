// Stand-in for the MPAndroidChart library: the data of a bar chart.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    /**
     * Ignored here, unlike the library.
     */
    public void setBarWidth(float width) {
    }

    public void setValueTypeface(Typeface tf) {
    }
}
