/*
 * Draws a seven-bar chart: up to six past days of steps from StepsRepository, plus today's count
 * taken from the "todaysteps" argument. The chart is rebuilt in onResume after loadWeekSteps
 * refills dailySteps, so it reflects fresh data each time the fragment resumes. A grey background
 * set puts a bar behind every day, reaching the larger of the "goal" argument and the highest day,
 * and days above the goal get a starred extra entry. Tapping the chart opens JournalFragment
 * through MainActivity.
 */
package app.callback;

import android.app.Fragment;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.res.DrawableResources;
import app.ui.styleable.StepsRepository;
import app.util.AppUtils;

import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.alretec.pedometer.ui.MainActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeeklyProgressFragment extends Fragment {

    private final int DAYS = 7;

    private BarChart chart;
    private StepsRepository stepsRepository;

    /**
     * Index 0 is the oldest day and DAYS - 1 is today; loadWeekSteps replaces the array.
     */
    private int[] dailySteps = new int[DAYS];
    private int goal;
    private int todaySteps = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stepsRepository = StepsRepository.from(getActivity());

        Bundle bundle = getArguments();
        // getArguments must be non-null; a missing key reads as 0, and a goal of 0 stars every day
        // with more than 0 steps.
        goal = bundle.getInt("goal");
        todaySteps = bundle.getInt("todaysteps");

        View root = inflater.inflate(R.layout.fragment_weekly_progress_bar, container, false);

        chart = root.findViewById(R.id.chart);
        chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JournalFragment journalFragment = new JournalFragment();
                ((MainActivity) getActivity()).showFragment(journalFragment);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        stepsRepository = StepsRepository.from(getActivity());
        loadWeekSteps();
        int blue = ContextCompat.getColor(getActivity(), R.color.md_blue_500);
        int darkGrey = ContextCompat.getColor(getActivity(), R.color.darkgrey);
        // Local scale: the goal raised to the best day, e.g. goal 8000 with a 10000-step day gives
        // 10000. The field this.goal still decides which days get a star.
        int goal = this.goal;
        for (int i = 0; i < dailySteps.length; i++) {
            if (dailySteps[i] > goal)
                goal = dailySteps[i];
        }

        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<Integer> barColors = new ArrayList<>();
        ArrayList<Integer> valueColors = new ArrayList<>();

        for(int i = 0; i< dailySteps.length; i++) {
            int steps = dailySteps[i];
            // days above the set goal get an extra entry carrying a star icon
            if(steps > this.goal){
                // entries, barColors and valueColors must stay index-aligned, because the set takes
                // its bar and value colours by position.
                entries.add(new BarEntry(i,steps));
                barColors.add(blue);
                valueColors.add(darkGrey);
                Drawable star = DrawableCompat.wrap(
                        DrawableResources.getDrawable(getActivity(), R.drawable.ic_stars));
                // A second entry at the same x, placed one tenth of the scale below the bar top,
                // carries the star: 10000 steps with scale 10000 gives 9000.
                entries.add(new BarEntry(i,steps - (goal / 10.0f), star));//star space
                barColors.add(blue);
                valueColors.add(blue);
            }else {
                entries.add(new BarEntry(i, steps));
                // Today's bar is dark grey only when it is not above the goal; a starred today
                // stays blue.
                if (i == DAYS - 1) {
                    barColors.add(darkGrey); //todaycolor
                } else {
                    barColors.add(blue);
                }
                valueColors.add(darkGrey);
            }
        }

        BarDataSet set = new BarDataSet(entries,"");
        set.setLabel("");
        set.setDrawIcons(true);
        set.setColors(barColors);
        set.setDrawValues(true);
        set.setValueTextSize(12f);
        set.setValueTextColors(valueColors);

        // background bars up to the highest value
        ArrayList<BarEntry> entries2 = new ArrayList<>();
        // Every background bar has the scale height, so the tallest day fills its slot.
        for(int i = 0; i<dailySteps.length; i++)
            entries2.add(new BarEntry(i, goal));

        BarDataSet set2 = new BarDataSet(entries2, "");
        set2.setLabel("");
        set2.setDrawIcons(false); //no star icons
        set2.setColor(ContextCompat.getColor(getActivity(), R.color.lightgrey3));
        set2.setDrawValues(false);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        // Added before set, so the main bars are drawn over the background bars.
        dataSets.add(set2);
        dataSets.add(set);
        BarData data = new BarData(dataSets);
        Typeface tf = ResourcesCompat.getFont(getActivity(),R.font.robotobold);
        data.setValueTypeface(tf);
        // Bar width as a fraction of the 1.0 spacing between x positions.
        data.setBarWidth(0.85f);

        chart.setData(data);
        chart.setHighlightPerTapEnabled(false);
        chart.setPinchZoom(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        final SimpleDateFormat format = new SimpleDateFormat("E", Locale.getDefault());
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(final float xValue, final AxisBase axis) {
                // x values are whole indices; position 6 reads "today", and the others map to day
                // offset DAYS - position - 1, e.g. position 0 to offset 6.
                final int position = Math.round(xValue);
                if (position == DAYS - 1)
                    return getResources().getString(R.string.today);
                Date date = new Date(AppUtils.dayStartMillis(DAYS - position - 1));
                return format.format(date);
            }
        });
        xAxis.setTextColor(darkGrey);
        xAxis.setTypeface(tf);
        xAxis.setTextSize(12f);
        chart.setExtraBottomOffset(8f);
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawLabels(false);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawAxisLine(false);
        // Starting at 0 keeps a zero-step day at no height and bar heights in proportion.
        yAxis.setAxisMinimum(0f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);

        Description description = chart.getDescription();
        description.setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.invalidate();

    }

    private void loadWeekSteps() {
        // Requests DAYS - 1 = 6 days; the first pair lands in index 5 and later ones fill toward
        // 0, extra pairs are ignored, and unfilled slots stay 0.
        List<Pair<Long, Integer>> entries = stepsRepository.getDailySteps(DAYS - 1);
        int i = DAYS - 2;
        dailySteps = new int[DAYS];
        for (final Pair<Long, Integer> e : entries) {
            if (i < 0)
                break;
            // Negative counts show as 0.
            dailySteps[i] = Math.max(0, e.second);
            i--;
            Log.d("kingfit",e.second.toString());
        }
        // Today always comes from the argument, not from the repository.
        dailySteps[DAYS - 1] = todaySteps;
    }
}
