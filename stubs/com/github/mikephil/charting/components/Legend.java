// Stand-in for the MPAndroidChart library: the chart legend and the shape of its keys.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm { SQUARE, CIRCLE, LINE }

    private LegendForm form = LegendForm.SQUARE;

    /**
     * Stored only; this stub never draws a legend.
     */
    public void setForm(LegendForm form) {
        this.form = form;
    }
}
