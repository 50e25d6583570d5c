/*
 * Adds no behaviour to MarkerView; what it shows for a selected entry comes from the layout
 * resource passed in.
 */
package views;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

/**
 * Marker shown for a selected entry of the monthly chart.
 */
public class CustomMarkerView extends MarkerView {
    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
