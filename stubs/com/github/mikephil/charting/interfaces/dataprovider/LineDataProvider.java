// Stand-in for the MPAndroidChart library: a chart that provides line data, handed to fill formatters.
package com.github.mikephil.charting.interfaces.dataprovider;

/**
 * Empty here; the library's interface also gives the line data.
 */
public interface LineDataProvider {
}
