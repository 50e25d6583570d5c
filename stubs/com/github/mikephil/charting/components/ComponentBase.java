// Stand-in for the MPAndroidChart library: base of the chart parts that can be switched on and off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    /**
     * Never read by drawing here; the library skips disabled parts.
     */
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
