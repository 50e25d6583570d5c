// Stand-in for the MPAndroidChart library: the horizontal chart axis and where it sits.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    /**
     * Ignored when drawing: labels always go beneath, unlike the library.
     */
    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
