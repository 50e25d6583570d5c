// Stand-in for the MPAndroidChart library: a bar chart view drawing each data set in turn, each entry a bar in the set's colours taken in turn, with its icon at its value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, unlike the library, which stores this stacked-bar highlight mode.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas, Paint paint) {
        // Bars are always 0.8 of a slot wide, whatever BarData.setBarWidth was given, unlike the
        // library.
        float half = slotWidth() * 0.4f;
        float base = yPixel(getAxisLeft().getAxisMinimum());
        for (IBarDataSet set : getData().getDataSets()) {
            List<Integer> colors = set.getColors();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float x = xPixel(entry.getX());
                float top = yPixel(entry.getY());
                if (!colors.isEmpty())
                    paint.setColor(colors.get(i % colors.size()));
                canvas.drawRect(x - half, top, x + half, base, paint);
                Drawable icon = entry.getIcon();
                if (icon != null) {
                    int r = (int) (half / 2);
                    icon.setBounds((int) x - r, (int) top - r, (int) x + r, (int) top + r);
                    icon.draw(canvas);
                }
            }
        }
    }
}
