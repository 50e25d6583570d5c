/*
 * Loads the activity records for one day and shows them as a vertical timeline list. onCreateView
 * reads the "initTimeInSeconds" argument. loadActivities then queries the database from that
 * second to 24 hours later. showTimeline converts the records through the AdManager helpers,
 * merges same-title neighbours, drops items whose start is not positive and passes the rest to
 * TimelineAdapter. Times stay in epoch seconds and are multiplied by 1000 only when a start time
 * is formatted.
 */
package app.callback;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.AdManager;
import common.AdManager.TimelineItem;
import com.alretec.pedometer.stats.AppDatabase;
import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.google.android.gms.location.DetectedActivity;
import activitylog.ActivityRecord;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DayActivityFragment extends Fragment {
    /**
     * Both are assigned in onCreateView; showTimeline and the adapter's constructor read act, so
     * they must run after that assignment.
     */
    private View rootView;
    private AppDatabase database;
    private Activity act;
    private boolean isLoaded = false;
    /**
     * Zero when the argument is missing; the query then covers seconds 0 to 86400 and the
     * empty-list placeholder falls back to dayOffsetMillis.
     */
    private long initTimeInSeconds = 0;

    public DayActivityFragment() {
    }

    // trimEnds tells whether the first and last item should be removed.
    private void showTimeline(View rootView, List<ActivityRecord> activities, boolean trimEnds) {
        RecyclerView timeline = rootView.findViewById(R.id.timeline_view);
        // Items pass through toTimelineItems, prepareTimeline, a merge, completeTimeline and a
        // second merge, so same-title neighbours that only become adjacent after completeTimeline
        // are joined too.
        List<TimelineItem> timelineItems = mergeAdjacent(AdManager.completeTimeline(mergeAdjacent(AdManager.prepareTimeline(AdManager.toTimelineItems(activities), act)), act));
        // loadActivities passes false, so this is skipped there; when set, each removal is guarded
        // so a list of zero or one item does not throw.
        if (trimEnds) {
            if (timelineItems.size() > 0) {
                timelineItems.remove(0);
            }
            if (timelineItems.size() > 0) {
                timelineItems.remove(timelineItems.size() - 1);
            }
        }
        // An empty result still shows one zero-length "no activity" row, placed at the day start
        // or, without one, at dayOffsetMillis(1) converted from milliseconds to seconds.
        if (timelineItems.size() == 0) {
            if (initTimeInSeconds > 0) {
                timelineItems.add(new TimelineItem(getString(R.string.no_activity_found), initTimeInSeconds, initTimeInSeconds));
            } else {
                timelineItems.add(new TimelineItem(getString(R.string.no_activity_found), AdManager.dayOffsetMillis(1) / 1000, AdManager.dayOffsetMillis(1) / 1000));
            }
        }
        // Items starting at zero or earlier are hidden; the placeholder survives this only when
        // its start is positive.
        List<TimelineItem> shownItems = new ArrayList<>();
        for (int i = 0; i < timelineItems.size(); i++) {
            if (timelineItems.get(i).start <= 0) {
                continue;
            }
            shownItems.add(timelineItems.get(i));
        }
        TimelineAdapter adapter = new TimelineAdapter(shownItems);
        Context context = AdManager.appContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        timeline.setLayoutManager(layoutManager);
        timeline.setAdapter(adapter);
    }

    /**
     * If the DAO returns null, showTimeline is not called and no adapter is set, so the list stays
     * empty.
     */
    private void loadActivities(View rootView, long fromTime, long endTime) {
        database = AppDatabase.getInstance(act);
        List<ActivityRecord> acts = database.activityDao().getActivitiesBetween(fromTime, endTime);
        if (acts != null) {
            showTimeline(rootView, acts, false/*trimEnds*/);
        }
    }

    // Merges adjacent items with the same title when the gap between them is less than 2 minutes.
    private List<TimelineItem> mergeAdjacent(List<TimelineItem> items) {
        // Items are changed in place, since a merged item's end is overwritten. Example: "Walking"
        // 1000–1100 then "Walking" 1219–1300 gives (1219 - 1100) / 60 = 1 by integer division, so
        // the first becomes 1000–1300; a 120-second gap gives 2 and keeps them apart.
        List<TimelineItem> newItems = new ArrayList<>();
        if (items.size() > 0) {
            // The first pass compares item 0 with itself; when its end is not before its start the
            // gap is not positive, so it only reassigns its own end.
            TimelineItem prev = items.get(0);
            for (TimelineItem item : items) {
                if (!item.title.equals(prev.title)) {
                    newItems.add(prev);
                    prev = item;
                    continue;
                }
                // Overlapping items give a negative gap and merge as well; the merged end becomes
                // the later item's end.
                if ((item.start - prev.end) / 60 < 2) {
                    prev.end = item.end;
                } else {
                    newItems.add(prev);
                    prev = item;
                }
            }
            // add the last item, with any items merged into it
            newItems.add(prev);
        }
        return newItems;
    }

    /**
     * Inflates without a parent and resets the per-view state before loading. Any exception from
     * loading is printed, and the view is still returned, possibly without a timeline adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.day_activity, null);
        act = getActivity();

        Bundle bundle = this.getArguments();
        initTimeInSeconds = 0;
        isLoaded = false;
        if (bundle != null) {
            initTimeInSeconds = bundle.getLong("initTimeInSeconds", 0);
        }

        try {
            Log.i("JournalFragment", "initTimeInSeconds:: " + initTimeInSeconds);
            // The window is 24 * 3600 = 86400 seconds; a start of 1000 queries records between
            // 1000 and 87400.
            loadActivities(rootView, initTimeInSeconds, initTimeInSeconds + 24 * 3600);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Inner rather than static, because its constructor reads the fragment's act field and
     * resources to build the icon map.
     */
    public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<TimelineItem> items;
        private Map<String, Integer> iconsByActivity;

        class TimelineViewHolder extends RecyclerView.ViewHolder {
            public int adapterPosition;
            private LinearLayout contentLayout;

            TimelineViewHolder(View itemView) {
                super(itemView);
                contentLayout = itemView.findViewById(R.id.mainLinear);
            }
        }

        TimelineAdapter(List<TimelineItem> items) {
            this.items = items;

            iconsByActivity = new HashMap<>();
            // Keys are the display names from activityName for four moving types, plus the two
            // greeting strings. An item's title must match one exactly to get an icon.
            iconsByActivity.put(StatisticsFragment.activityName(DetectedActivity.WALKING, act), R.drawable.walking);
            iconsByActivity.put(StatisticsFragment.activityName(DetectedActivity.RUNNING, act), R.drawable.ic_running);
            iconsByActivity.put(StatisticsFragment.activityName(DetectedActivity.ON_BICYCLE, act), R.mipmap.cycling);
            iconsByActivity.put(StatisticsFragment.activityName(DetectedActivity.IN_VEHICLE, act), R.drawable.ic_driving);
            iconsByActivity.put(getResources().getString(R.string.GOOD_MORNING), R.drawable.sun);
            iconsByActivity.put(getResources().getString(R.string.GOOD_NIGHT), R.drawable.moon);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder vholder, int position) {
            ((TimelineViewHolder) vholder).adapterPosition = vholder.getAdapterPosition();
            // Gives a 12-hour time with a dot, such as 07.05 followed by the AM/PM marker; start
            // is in seconds, so it is multiplied by 1000 before building the Date.
            DateFormat sdf = new SimpleDateFormat("hh.mm aa", Locale.getDefault());

            // The duration passed to formatDuration is end minus start in seconds, so the
            // placeholder row gets 0.
            TimelineViewHolder timelineHolder = (TimelineViewHolder) vholder;

            ((TextView) timelineHolder.contentLayout.findViewById(R.id.title)).setText(items.get(position).title);
            ((TextView) timelineHolder.contentLayout.findViewById(R.id.start_time)).setText(sdf.format(new Date(items.get(position).start * 1000)));
            ((TextView) timelineHolder.contentLayout.findViewById(R.id.duration)).setText(StatisticsFragment.formatDuration(items.get(position).end - items.get(position).start));

            // A title with no entry shows no icon, so a recycled row drops its previous one.
            Integer iconId = iconsByActivity.get(items.get(position).title);
            if (iconId != null) {
                ((ImageView) timelineHolder.contentLayout.findViewById(R.id.image)).setImageResource(iconId);
            } else {
                ((ImageView) timelineHolder.contentLayout.findViewById(R.id.image)).setImageDrawable(null);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_timeline_item, parent, false);
            return new TimelineViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }
}
