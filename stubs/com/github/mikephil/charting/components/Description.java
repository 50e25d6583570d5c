// Stand-in for the MPAndroidChart library: the chart's description text, which can be switched off.
package com.github.mikephil.charting.components;

/**
 * Never drawn here, unlike the library's.
 */
public class Description extends ComponentBase {
}
