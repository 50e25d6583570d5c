package app.callback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.AppUtils;

/**
 * The week tab's chart: MonthlyChartFragment's line chart over the seven days of week "counter".
 */
public class WeekFragment extends MonthlyChartFragment {

    /**
     * Day offset where week w ends: week 1 is the seven days before today, as the day tab starts
     * at yesterday.
     */
    public static int dayOffsetForWeek(int week) {
        return 7 * (week - 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        int week = bundle.getInt("counter", 1);
        bundle.putLong("fromTimeInMillis", AppUtils.dayStartMillis(dayOffsetForWeek(week) + 7));
        bundle.putLong("toTimeInMillis", AppUtils.dayStartMillis(dayOffsetForWeek(week)));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
