/*
 * Shows up to 30 daily step totals from StepsRepository as a vertical RecyclerView list, each row
 * giving the date, steps, distance and calories. onCreateView reads prefs and height before
 * loadTimeline builds the adapter, and the adapter reads those fields on every bind, so they must
 * be set first. With no stored days, a single row dated at the current time with 0 steps is shown
 * instead. The back button replaces this fragment through MainActivity.showFragment with whatever
 * AutoStartHelper.createFragment returns.
 */
package app.callback;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ui.styleable.StepsRepository;
import app.util.AppUtils;

import com.alretec.pedometer.StepCounterService;
import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.alretec.pedometer.ui.MainActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Timeline of the daily step counts.
 */
public class JournalFragment extends Fragment {

    private View rootView;
    private Activity activity;
    /**
     * Shared with TimelineAdapter, which reads step size, unit and weight from it on every bind.
     */
    private SharedPreferences prefs;
    private boolean loaded = false;
    private long startTime = 0;
    /**
     * Height is read once when the view is created, and every row's calories use this value.
     */
    private int height = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the layout's root layout parameters are not resolved against
        // a container.
        rootView = inflater.inflate(R.layout.journal, null);


        activity = getActivity();
        prefs = activity.getSharedPreferences("pedometer", Context.MODE_PRIVATE);
        height = SettingsFragment.getHeight(prefs);

        String title = getString(R.string.timeline);
        ((TextView) rootView.findViewById(R.id.report_title)).setText(title);
        AdManager.loadBannerAd(rootView.findViewById(R.id.banner_ad), true, activity);

        loadTimeline(rootView);

        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showFragment(
                        AutoStartHelper.createFragment());
            }
        });

        return rootView;
    }

    private void loadTimeline(final View root) {
        StepsRepository pedometerRepo = StepsRepository.from(activity);
        // Copied into a new ArrayList so the placeholder below can be added whatever list type
        // getDailySteps returns.
        List<Pair<Long, Integer>> entries = new ArrayList<>(pedometerRepo.getDailySteps(30));
        if (entries.size() == 0) {
            // Keeps the list non-empty: one row dated now with 0 steps.
            entries.add(new Pair(AppUtils.nowMillis(), 0));
        }
        showTimeline(root, entries);
    }

    private void showTimeline(final View root, List<Pair<Long, Integer>> entries) {
        RecyclerView layout = root.findViewById(R.id.timeline_view);
        TimelineAdapter timelineAdapter = new TimelineAdapter(entries);
        // Vertical and not reversed, so rows appear in the order getDailySteps returned them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppUtils.getContext(),
                LinearLayoutManager.VERTICAL, false);
        layout.setLayoutManager(layoutManager);
        layout.setAdapter(timelineAdapter);
    }


    private class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Pair<Long, Integer>> entries;

        TimelineAdapter(List<Pair<Long, Integer>> entries) {
            super();
            this.entries = entries;
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        @Override
        public int getItemViewType(final int position) {
            // There is only one view type, so every holder comes from onCreateViewHolder as a
            // TimelineViewHolder and the casts in onBindViewHolder hold.
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TimelineViewHolder) holder).adapterPosition = holder.getAdapterPosition();

            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            ((TextView) ((TimelineViewHolder) holder).mainLinear.findViewById(R.id.start_time)).setText(dateFormat.format(new Date(entries.get(position).first)));
            int steps = entries.get(position).second;
            ((TextView) ((TimelineViewHolder) holder).mainLinear.findViewById(R.id.steps)).setText(String.valueOf(steps));

            // A step size text that does not parse as a number makes parseFloat throw
            // NumberFormatException while binding.
            float stepSize = Float.parseFloat(SettingsFragment.getStepSizeText(prefs));
            // Unit "cm" divides by 100000 to give kilometres, e.g. 5000 steps × 70 / 100000 = 3.5;
            // any other unit divides by 5280 instead. The float is shown unformatted.
            float distance_float = steps * stepSize / (prefs.getString("stepsize_unit",
                    SettingsFragment.defaultStepUnit).equals("cm") ? 100000 : 5280);
            ((TextView) ((TimelineViewHolder) holder).mainLinear.findViewById(R.id.distance)).setText(String.valueOf(distance_float));

            ((TextView) ((TimelineViewHolder) holder).mainLinear.findViewById(R.id.calorie)).setText(String.valueOf(
                    StepCounterService.calculateCalories(height, SettingsFragment.getWeightInKg(prefs), steps)));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View entryTimeSteps = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.select_timeline_item_steps, parent, false);
            return new TimelineViewHolder(entryTimeSteps);
        }

        class TimelineViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout mainLinear;
            /**
             * Set from getAdapterPosition on each bind.
             */
            public int adapterPosition;

            TimelineViewHolder(View itemView) {
                super(itemView);
                mainLinear = itemView.findViewById(R.id.mainLinear);
            }

        }


    }


}
