/*
 * Shows a line chart of daily step counts for the range given by the "fromTimeInMillis" and
 * "toTimeInMillis" arguments. onCreateView reads the step goal from the "pedometer" preferences
 * and fetches (day, steps) pairs from StepsRepository. Each pair becomes an entry whose x is the
 * day of the month and whose y is the step count, and days at or above the goal carry a star icon.
 * The left axis is then fixed from 0 to the largest value, goal and zero limit lines are added,
 * and updateChart installs or refreshes the single data set.
 */
package app.callback;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.ui.styleable.StepsRepository;
import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import views.CustomMarkerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthlyChartFragment extends Fragment {

    private LineChart chart;
    private Activity act;

    /**
     * Uses the default time zone, so a time late on the 15th in local time gives 15, which becomes
     * the entry's x value.
     */
    private static int dayOfMonth(long dayInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(dayInMillis));
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Reuses the chart's first data set when one exists, replacing its values and notifying the
     * set, the data and the chart in that order so the change is redrawn; otherwise it builds and
     * styles a new single set.
     */
    private void updateChart(ArrayList<Entry> values) {
        LineDataSet set1;
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(values, getResources().getString(R.string.steps_history));
            set1.setDrawIcons(false);

            // black lines and points
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);

            // line thickness and point size
            set1.setLineWidth(1f);
            set1.setCircleRadius(5f);

            // draw points as solid circles
            set1.setDrawCircleHole(false);

            // customize legend entry
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            // text size of values
            set1.setValueTextSize(10f);

            // set the filled area
            set1.setDrawFilled(true);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // The fill reaches down to the left axis minimum, which onCreateView fixes at
                    // 0, so the area between the line and zero is shaded.
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            // set color of filled area
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Drawable drawable = ContextCompat.getDrawable(act, R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.monthly_chart, null);
        act = getActivity();

        Bundle bundle = this.getArguments();
        // The bundle is read without a null check, so the fragment must be created with arguments;
        // a missing key gives 0.
        long fromTimeInMillis = bundle.getLong("fromTimeInMillis", 0);
        long toTimeInMillis = bundle.getLong("toTimeInMillis", 0);

        SharedPreferences pref = getActivity().getSharedPreferences("pedometer", Context.MODE_PRIVATE);
        // 7000 is used when no goal is stored.
        int stepGoal = pref.getInt("goal", 7000);

        List<Pair<Long, Integer>> stepsPerDay = StepsRepository.getInstance(act).getStepsPerDay(fromTimeInMillis, toTimeInMillis);

        ArrayList<Entry> values = new ArrayList<>();
        // Starting at the goal keeps the goal line inside the axis, and only days at or above the
        // goal can raise it; with goal 7000 and days of 5000 and 9200, maxSteps ends at 9200.
        int maxSteps = stepGoal;
        for (int j = 0; j < stepsPerDay.size(); j++) {
            // i runs from the last pair to the first, so entries are added in the reverse of the
            // repository's order.
            int i = stepsPerDay.size() - 1 - j;
            if (stepsPerDay.get(i).second >= stepGoal) {
                if (stepsPerDay.get(i).second > maxSteps) {
                    maxSteps = stepsPerDay.get(i).second;
                }
                values.add(new Entry(dayOfMonth(stepsPerDay.get(i).first),
                        stepsPerDay.get(i).second,
                        ResourcesCompat.getDrawable(getResources(), R.drawable.star, null)));
            } else {
                values.add(new Entry(dayOfMonth(stepsPerDay.get(i).first), stepsPerDay.get(i).second));
            }
        }


        chart = rootView.findViewById(R.id.linechart);
        chart.setBackgroundColor(Color.WHITE);

        Description desc = chart.getDescription();
        desc.setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setDrawGridBackground(false);

        // The marker layout appears on a tapped point; setChartView ties it to this chart.
        MarkerView marker = new CustomMarkerView(act, R.layout.custom_marker_view);
        marker.setChartView(chart);
        chart.setMarker(marker);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        // force pinch zoom along both axis
        chart.setPinchZoom(true);

        XAxis xAxis;
        {   // // X-Axis Style // //
            // The X axis is fetched only so limit lines can be drawn behind the data on it as
            // well.
            xAxis = chart.getXAxis();
        }

        YAxis leftAxis;
        YAxis rightAxis;
        {   // // Y-Axis Style // //
            leftAxis = chart.getAxisLeft();
            rightAxis = chart.getAxisRight();

            // disable dual axis (only use LEFT axis)
            rightAxis.setEnabled(false);

            // axis range
            leftAxis.setAxisMaximum(maxSteps);
            leftAxis.setAxisMinimum(0f);
        }

        LimitLine goalLine = new LimitLine(stepGoal, getResources().getString(R.string.goal));
        goalLine.setLineWidth(4f);
        goalLine.enableDashedLine(10f, 10f, 0f);
        goalLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        goalLine.setTextSize(14f);

        // A second dashed line at 0, with a small label, marks the bottom of the range.
        LimitLine zeroLine = new LimitLine(0f, getResources().getString(R.string.lower_limit));
        zeroLine.setLineWidth(4f);
        zeroLine.enableDashedLine(10f, 10f, 0f);
        zeroLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        zeroLine.setTextSize(5f);

        // draw limit lines behind data instead of on top
        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        // add limit lines
        leftAxis.addLimitLine(goalLine);
        leftAxis.addLimitLine(zeroLine);

        updateChart(values);

        // Draws the line in from left to right over 1500 milliseconds.
        chart.animateX(1500);

        // get the legend
        Legend l = chart.getLegend();
        // The legend shows a line, using the dashed form set on the data set in updateChart.
        l.setForm(Legend.LegendForm.LINE);

        return rootView;
    }
}
