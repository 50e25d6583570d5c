/*
 * Turns stored activity records into timeline items, drops the resting ones and frames the day for
 * the statistics screen; the day helpers just forward to AppUtils.dayStartMillis. toTimelineItems
 * produces the items that prepareTimeline and completeTimeline take, and each of the three returns
 * a new list without touching its input. Item times are seconds, while the day helpers return
 * milliseconds.
 */
package common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import activitylog.ActivityRecord;
import app.core.App;
import app.util.AppUtils;

import com.alretec.pedometer.steps.calorie.counter.free.R;

/**
 * Day times and the activity timeline of the statistics screen.
 */
public class AdManager {

    /**
     * One entry of the day timeline; start and end are in seconds.
     */
    public static class TimelineItem {
        public final String title;
        public final long start;
        /**
         * Not final, unlike start, so an item's end can be moved after it is built.
         */
        public long end;

        public TimelineItem(String title, long start, long end) {
            this.title = title;
            this.start = start;
            this.end = end;
        }
    }

    public static long getTodayStartMillis() {
        return AppUtils.dayStartMillis(0);
    }

    /**
     * Passes n straight through; the tests use 1 for yesterday and 2 for the day before, so a
     * positive n counts days back.
     */
    public static long dayOffsetMillis(int n) {
        return AppUtils.dayStartMillis(n);
    }

    public static Context appContext() {
        return App.getInstance();
    }

    /**
     * A record ends at its time slot and began one detection interval (10 s) per sample earlier.
     */
    public static List<TimelineItem> toTimelineItems(List<ActivityRecord> records) {
        List<TimelineItem> items = new ArrayList<>();
        for (ActivityRecord record : records) {
            // 10L keeps the product a long; a count of 3 at slot 36000 gives an item from 35970 to
            // 36000.
            items.add(new TimelineItem(record.label, record.timeSlot - record.count * 10L, record.timeSlot));
        }
        return items;
    }

    /**
     * Drops the resting runs: still, unknown and tilting.
     */
    public static List<TimelineItem> prepareTimeline(List<TimelineItem> items, Context context) {
        List<String> resting = new ArrayList<>();
        // Titles are matched against the localized strings, so a record must carry the same
        // resource text to be dropped; a label in another language is kept.
        resting.add(context.getString(R.string.activity_still));
        resting.add(context.getString(R.string.activity_unknown));
        resting.add(context.getString(R.string.activity_tilting));
        List<TimelineItem> result = new ArrayList<>();
        for (TimelineItem item : items) {
            if (!resting.contains(item.title)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Frames a non-empty day with a zero-length good morning at its first start and good night at
     * its last end.
     */
    public static List<TimelineItem> completeTimeline(List<TimelineItem> items, Context context) {
        List<TimelineItem> result = new ArrayList<>();
        if (items.isEmpty()) {
            return result;
        }
        // Takes the first item's start and the last item's end, so the list must already be in
        // time order.
        long start = items.get(0).start;
        long end = items.get(items.size() - 1).end;
        result.add(new TimelineItem(context.getString(R.string.GOOD_MORNING), start, start));
        result.addAll(items);
        result.add(new TimelineItem(context.getString(R.string.GOOD_NIGHT), end, end));
        return result;
    }
}
