// Stand-in for the MPAndroidChart library: base of the chart views, keeping the data, axes and marker they are given and drawing the data plainly, with the x axis labels beneath; touch, zoom, animation and styling are dropped.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.TreeSet;

public abstract class Chart<T extends ChartData<?>> extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * The description and legend are kept but never drawn, even when enabled, unlike the library.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private T data;
    private MarkerView marker;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float left, slot, minX, bottom, minY, yScale;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the data only, while the library's setData also recomputes ranges and offsets; here
     * onDraw works them out on every draw.
     */
    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Stored but never drawn here, unlike the library, which shows the marker over a highlighted
     * value.
     */
    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /**
     * This setter and the touch, zoom, highlight and styling setters after it do nothing here,
     * unlike the library, where they take effect.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setExtraBottomOffset(float offset) {
    }

    /**
     * Each x gets an equal slot across the width; y runs from the left axis minimum at the bottom
     * to its maximum, or to the highest value when no maximum is set, above the x labels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null)
            return;
        TreeSet<Float> xs = new TreeSet<>();
        minY = axisLeft.getAxisMinimum();
        float maxY = minY;
        for (IDataSet<?> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                xs.add(set.getEntryForIndex(i).getX());
                maxY = Math.max(maxY, set.getEntryForIndex(i).getY());
            }
        }
        if (xs.isEmpty())
            return;
        ValueFormatter formatter = xAxis.getValueFormatter();
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        left = getPaddingLeft();
        minX = xs.first();
        slot = (getWidth() - getPaddingRight() - left) / (xs.last() - minX + 1);
        bottom = getHeight() - getPaddingBottom() - (formatter == null ? 0 : paint.getTextSize() * 1.5f);
        float maxAxis = Float.isNaN(axisLeft.getAxisMaximum()) ? maxY : axisLeft.getAxisMaximum();
        yScale = maxAxis > minY ? (bottom - getPaddingTop()) / (maxAxis - minY) : 0;
        drawData(canvas, paint);
        if (formatter != null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            for (float x : xs)
                canvas.drawText(formatter.getAxisLabel(x, xAxis), xPixel(x), getHeight() - getPaddingBottom() - paint.descent(), paint);
        }
    }

    protected abstract void drawData(Canvas canvas, Paint paint);

    protected float xPixel(float x) {
        return left + (x - minX + 0.5f) * slot;
    }

    protected float yPixel(float y) {
        return bottom - (y - minY) * yScale;
    }

    protected float slotWidth() {
        return slot;
    }

    /**
     * Nothing is derived from the data ahead of drawing, so there is nothing to recompute.
     */
    public void notifyDataSetChanged() {
    }

    /**
     * Nothing is animated; the chart is simply redrawn.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }
}
