/*
 * Shows step totals, distance, calories and estimated walking time for one day, one week or one
 * calendar month, picked by tab, plus a matching chart child fragment. tabPosition and the three
 * offsets are the shared state: the tab and arrow handlers change them, then call refresh, which
 * swaps the chart into R.id.dynamic and recomputes the summary from StepsRepository. The left
 * arrow raises the current tab's offset with no upper limit; the right arrow lowers it to 0 for
 * days and 1 for weeks and months, and is dimmed when a click leaves it at that floor. Each tab
 * keeps its own offset while the others are shown.
 */
package app.callback;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.AdManager;
import app.ui.styleable.StepsRepository;
import app.util.AppUtils;

import com.alretec.pedometer.StepCounterService;
import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.material.tabs.TabLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows the step statistics by day, week or month.
 */
public class StatisticsFragment extends Fragment {

	private View rootView;
	private Activity activity;
    private int tabPosition = 0;
    /**
     * Offsets count back from the present; month offset 1 is the current month, because refresh
     * passes monthOffset - 1 to the month helpers.
     */
    private int dayOffset = 1, weekOffset = 1, monthOffset = 1;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.statistics, null);

		activity = getActivity();

        // Reset on each view creation, so a rebuilt view opens on the day tab at offset 1 rather
        // than keeping the old values.
        tabPosition = 0;
        dayOffset = 1;
        weekOffset = 1;
        monthOffset = 1;

		AdManager.loadUnifiedNativeAd(getActivity(), rootView.findViewById(R.id.banner_ad));

		final TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.day));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.weekly));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.monthly));
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        // Attached after the tabs are added, so the first view comes from the explicit refresh
        // below rather than from this listener.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            Log.d("statis", "onTabSelected::: tab.getPosition()::" + tab.getPosition());
                            tabPosition = tab.getPosition();
                            refresh(rootView);
                        }
                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                            Log.d("statis", "onTabReselected ::: tab.getPosition()::" + tab.getPosition());
                            // Reselecting keeps the offsets and just reloads the same period.
                            refresh(rootView);
                        }
                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }
                    });

        refresh(rootView);

        rootView.findViewById(R.id.leftMove).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both arrow handlers lock the fragment, so an offset change, its refresh and the
                // alpha update happen as one step.
                synchronized (StatisticsFragment.this) {
                    if (tabPosition == 0) {
                        dayOffset++;
                        refresh(rootView);
                        if (dayOffset == 0) {
                            rootView.findViewById(R.id.rightMove).setAlpha(0.2f);
                        } else {
                            rootView.findViewById(R.id.rightMove).setAlpha(1f);
                        }
                    } else if (tabPosition == 1) {
                        weekOffset++;
                        refresh(rootView);
                        if (weekOffset == 1) {
                            rootView.findViewById(R.id.rightMove).setAlpha(0.2f);
                        } else {
                            rootView.findViewById(R.id.rightMove).setAlpha(1f);
                        }
                    } else if (tabPosition == 2) {
                        monthOffset++;
                        refresh(rootView);
                        if (monthOffset == 1) {
                            rootView.findViewById(R.id.rightMove).setAlpha(0.2f);
                        } else {
                            rootView.findViewById(R.id.rightMove).setAlpha(1f);
                        }
                    }
                }
            }

        });
        rootView.findViewById(R.id.rightMove).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                synchronized (StatisticsFragment.this) {
                    if (tabPosition == 0) {
                        // At the floor the click does not refresh and only sets the arrow's alpha
                        // to 0.2.
                        if (dayOffset > 0) {
                            dayOffset--;
                            refresh(rootView);
                        }
                        if (dayOffset == 0) {
                            rootView.findViewById(R.id.rightMove).setAlpha(0.2f);
                        } else {
                            rootView.findViewById(R.id.rightMove).setAlpha(1f);
                        }
                    } else if (tabPosition == 1) {
                        if (weekOffset > 1) {
                            weekOffset--;
                            refresh(rootView);
                        }
                        if (weekOffset == 1) {
                            rootView.findViewById(R.id.rightMove).setAlpha(0.2f);
                        } else {
                            rootView.findViewById(R.id.rightMove).setAlpha(1f);
                        }
                    } else if (tabPosition == 2) {
                        if (monthOffset > 1) {
                            monthOffset--;
                            refresh(rootView);
                        }
                        if (monthOffset == 1) {
                            rootView.findViewById(R.id.rightMove).setAlpha(0.2f);
                        } else {
                            rootView.findViewById(R.id.rightMove).setAlpha(1f);
                        }
                    }
                }
            }

        });

		return rootView;
	}

    private void updateSummary(View root, List<Pair<Long, Integer>> pairs) {
        int steps = 0;
        for (Pair<Long, Integer> p : pairs) {
            // Negative counts are treated as 0, so they cannot lower the total.
            steps += Math.max(0, p.second);
        }
        ((TextView) root.findViewById(R.id.steps)).setText(String.valueOf(steps));

        SharedPreferences prefs;
        // Preferences are read again on every summary update, so unit, step size, height and
        // weight changes show on the next refresh.
        prefs = getActivity().getSharedPreferences("pedometer", Context.MODE_PRIVATE);
        float stepSize = Float.parseFloat(SettingsFragment.getStepSizeText(prefs));
        int height = SettingsFragment.getHeight(prefs);
        // Unit "cm" divides by 100000 (centimetres per kilometre), e.g. 10000 steps × 75 / 100000
        // = 7.5; any other unit divides by 5280.
        float distance_float = steps * stepSize / (prefs.getString("stepsize_unit",
                SettingsFragment.defaultStepUnit).equals("cm") ? 100000 : 5280);

        ((TextView) root.findViewById(R.id.distance)).setText(AutoStartHelper.numberFormat.format(distance_float));
        ((TextView) root.findViewById(R.id.calorie)).setText(AutoStartHelper.numberFormat.format(
                StepCounterService.calculateCalories(height, SettingsFragment.getWeightInKg(prefs), steps)));
        // Estimate at 90 steps per minute: 900 steps gives 60 × 900 / 90 = 600 seconds, shown as
        // "0h 10min".
        int walkingSeconds = (60 * steps) / 90;
        ((TextView) root.findViewById(R.id.time)).setText(formatDuration(walkingSeconds));
    }

    /**
     * Formats whole hours and zero-padded minutes and drops leftover seconds; negative input gets
     * a leading minus, e.g. 3725 gives "1h 02min" and -90 gives "-0h 01min".
     */
    public static String formatDuration(long seconds) {
        long absSeconds = Math.abs(seconds);
        String s = String.format(Locale.getDefault(),"%dh %02dmin",
                absSeconds / 3600,
                (absSeconds % 3600) / 60);

        return seconds < 0 ? "-" + s : s;
    }

    /**
     * Maps a DetectedActivity type code to its localized label from the context's resources.
     */
    public static String activityName(int type, Activity context) {
        String txt;
        // detected activity type codes
        switch (type)
        {
            case DetectedActivity.IN_VEHICLE:
                txt = context.getString(R.string.activity_in_vehicle);
                break;
            case DetectedActivity.ON_BICYCLE:
                txt = context.getString(R.string.activity_on_bicycle);
                break;
            case DetectedActivity.ON_FOOT:
                txt = context.getString(R.string.activity_on_foot);
                break;
            case DetectedActivity.STILL:
                txt = context.getString(R.string.activity_still);
                break;
            case DetectedActivity.UNKNOWN:
                txt = context.getString(R.string.activity_unknown);
                break;
            case DetectedActivity.TILTING:
                txt = context.getString(R.string.activity_tilting);
                break;
                case DetectedActivity.WALKING:
                txt = context.getString(R.string.activity_walking);
                break;
                case DetectedActivity.RUNNING:
                txt = context.getString(R.string.activity_running);
                break;
            // Type 6, which has no name, and any type not listed also show as unknown.
            default:
                txt = context.getString(R.string.activity_unknown);
                break;
        }
        return txt;

    }

    private void refresh(View view) {
		if (tabPosition == 0) {
		    // Day tab: the chart is for the day at dayOffset, and the summary covers the span from
		    // day offset dayOffset to dayOffset - 1.
		    showDayView(rootView, AppUtils.dayStartMillis(dayOffset));
            showWeekStats(view, dayOffset, dayOffset - 1);
        } else if (tabPosition == 1) {
            showWeekView(rootView, weekOffset);
            // Week tab: the summary spans day offsets dayOffsetForWeek(weekOffset) + 7 to
            // dayOffsetForWeek(weekOffset), while the chart fragment receives the raw weekOffset
            // as "counter".
            showWeekStats(view, WeekFragment.dayOffsetForWeek(weekOffset) + 7, WeekFragment.dayOffsetForWeek(weekOffset));
		}else if (tabPosition == 2) {
            long start = monthStartMillis(monthOffset -1);
            // The end is clamped to now, so the current month stops at the present instead of at
            // its last day.
            long endMillis = Math.min(AppUtils.nowMillis(), monthEndMillis(monthOffset - 1));
            showRangeView(view, start, endMillis);
            showRangeStats(view, start, endMillis);
        }
	}

	/**
	 * Midnight on the first day of the month that lies offset months before the current one, e.g.
	 * offset 0 in mid-March gives 1 March 00:00:00.000.
	 */
	private static long monthStartMillis(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -offset);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
	}

    /**
     * Last day of the month offset months back: move to the following month, set day 1, then step
     * back one day, so offset 0 in March gives 31 March. Hours, minutes and seconds are kept from
     * the current time, not reset.
     */
    private static long monthEndMillis(int offset) {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, -offset + 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.getTimeInMillis();
    }

    private void showDayView(View root, long dayMillis) {
        DateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd", Locale.getDefault());
        ((TextView) root.findViewById(R.id.timeday)).setText(dateFormat.format(new Date(dayMillis)));
        Fragment fragment = new DayActivityFragment();
        Bundle bundle = new Bundle();
        // DayActivityFragment takes the day start in seconds, hence the division by 1000.
        bundle.putLong("initTimeInSeconds", dayMillis / 1000L);
        fragment.setArguments(bundle);
        // replace swaps out whichever chart the previous tab put in R.id.dynamic.
        getChildFragmentManager().beginTransaction().replace(R.id.dynamic, fragment).commit();
    }

	private void showRangeView(View root, long fromTimeInMillis, long toTimeInMillis) {
        DateFormat dateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
        // The title's end date is the earlier of dayStartMillis(1) and the month end, while the
        // chart still gets toTimeInMillis as passed.
        long endTimeInMillis = Math.min(AppUtils.dayStartMillis(1),
                monthEndMillis(monthOffset - 1));
        ((TextView) root.findViewById(R.id.timeday)).setText(getString(R.string.range,
                dateFormat.format(new Date(fromTimeInMillis)),
                dateFormat.format(new Date(endTimeInMillis))));

        Fragment fragment = new MonthlyChartFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("fromTimeInMillis", fromTimeInMillis);
        bundle.putLong("toTimeInMillis", toTimeInMillis);
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.dynamic, fragment).commit();
    }
    private void showWeekView(View root, int offset) {
        // Title dates use day offsets dayOffsetForWeek(offset) + 7 and + 1, while the summary
        // query in refresh uses + 7 and + 0.
        DateFormat dateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
        ((TextView) root.findViewById(R.id.timeday)).setText(getString(R.string.range,
                dateFormat.format(new Date(AppUtils.dayStartMillis(WeekFragment.dayOffsetForWeek(offset) + 7))),
                dateFormat.format(new Date(AppUtils.dayStartMillis(WeekFragment.dayOffsetForWeek(offset) + 1)))));
        Fragment fragment = new WeekFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("counter", offset);
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.dynamic, fragment).commit();
    }

    private void showWeekStats(View root, int start, int end) {
        StepsRepository pedometerRepo = StepsRepository.from(activity);
        // Both day offsets are converted with AppUtils.dayStartMillis before querying; start is
        // the larger offset.
        List<Pair<Long, Integer>> pairs = pedometerRepo.getStepsBetween(AppUtils.dayStartMillis(start),
                AppUtils.dayStartMillis(end));
        updateSummary(root, pairs);
    }

    private void showRangeStats(View root, long begin, long end) {
        StepsRepository pedometerRepo = StepsRepository.from(activity);
        // Takes millisecond bounds directly; the month tab uses this path.
        List<Pair<Long, Integer>> pairs = pedometerRepo.getStepsBetween(begin, end);
        updateSummary(root, pairs);
    }

}
