// Stand-in for the MPAndroidChart library: a line chart view drawing each data set as a line through its entries in its colour, and the left axis's limit lines across it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart<LineData> implements LineDataProvider {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.GRAY);
        // Limit lines are gray and unlabelled here, not drawn with their own settings as in the
        // library.
        for (LimitLine line : getAxisLeft().getLimitLines())
            canvas.drawLine(getPaddingLeft(), yPixel(line.getLimit()), getWidth() - getPaddingRight(), yPixel(line.getLimit()), paint);
        for (ILineDataSet set : getData().getDataSets()) {
            if (!set.getColors().isEmpty())
                paint.setColor(set.getColors().get(0));
            // Segments only; the library also draws value circles by default.
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry from = set.getEntryForIndex(i - 1);
                Entry to = set.getEntryForIndex(i);
                canvas.drawLine(xPixel(from.getX()), yPixel(from.getY()), xPixel(to.getX()), yPixel(to.getY()), paint);
            }
        }
    }
}
