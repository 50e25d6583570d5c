/*
 * Robolectric tests of activity recognition. detect feeds DetectedActivitiesService a result
 * serialized as Play services sends it, broadcast sends the start and stop actions, and timeline
 * builds today's DayActivityFragment and binds every RecyclerView row to read its title and
 * duration. insert writes records straight to the dao, timed in seconds after today's local
 * midnight, so the expected rows can be worked out from the records. Notification 11 is applied
 * into a FrameLayout to read its mode text and icon.
 */
package com.alretec.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alretec.pedometer.activityrecognition.DetectedActivitiesService;
import com.alretec.pedometer.stats.AppDatabase;
import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import activitylog.ActivityRecord;
import app.callback.DayActivityFragment;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ActivityRecognitionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Today's midnight in seconds, the unit of record time slots and of the fragment's
     * initTimeInSeconds argument.
     */
    private final long day = AppUtils.dayStartMillis(0) / 1000;

    @Before
    public void newLocalBroadcastManager() throws Exception {
        // Its singleton outlives the test's application under Robolectric.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts DetectedActivitiesService with a result as Play services sends it. */
    private void detect(int type, int confidence) {
        Intent intent = new Intent(app, DetectedActivitiesService.class);
        // Uses the extra key under which ActivityRecognitionResult looks for a result in an
        // intent.
        SafeParcelableSerializer.serializeToIntentExtra(new ActivityRecognitionResult(new DetectedActivity(type, confidence),
                System.currentTimeMillis(), SystemClock.elapsedRealtime()), intent,
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
        // Each detection builds a fresh service and idles the looper so the notification update
        // lands before the assertions.
        Robolectric.buildService(DetectedActivitiesService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(String action) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.pedometer.activityrecognition." + action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertNotified(String activity, int icon) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        View view = shadowOf(manager).getNotification(11).contentView.apply(app, new FrameLayout(app));
        assertEquals(activity, ((TextView) view.findViewById(R.id.modeActivity)).getText().toString());
        ImageView image = view.findViewById(R.id.modeIcon);
        // Compared by the resource id the drawable was created from.
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private void insert(long time, String label, int count) {
        AppDatabase.getInstance(app).activityDao().insert(new ActivityRecord(day + time, label, count));
    }

    /** The timeline of today's day view, one "title duration" per row. */
    private List<String> timeline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DayActivityFragment fragment = new DayActivityFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("initTimeInSeconds", day);
        fragment.setArguments(arguments);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView view = fragment.getView().findViewById(R.id.timeline_view);
        RecyclerView.Adapter adapter = view.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds each position into a new holder directly, because without a layout pass the
            // RecyclerView has no child views to read.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(view, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.title)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.duration)).getText());
        }
        return rows;
    }

    @Test
    public void detectionsChangeTheNotificationAndShowOnTheDayTimeline() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        // SensorListener is started first so notification 11 exists for the detections to update.
        Robolectric.buildService(SensorListener.class).create().startCommand(0, 1);

        detect(DetectedActivity.WALKING, 90);
        assertNotified("Walking", R.drawable.ic_walking);
        // Running at 80 leaves the notification on Walking and at 95 it switches, so 80 is below
        // the confidence the service accepts.
        detect(DetectedActivity.RUNNING, 80);
        assertNotified("Walking", R.drawable.ic_walking);
        detect(DetectedActivity.RUNNING, 95);
        detect(DetectedActivity.IN_VEHICLE, 95);
        // The latch task queues behind work already on AsyncTask's serial executor, so its
        // countdown means that earlier work has finished.
        CountDownLatch saved = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(saved::countDown);
        assertTrue(saved.await(5, TimeUnit.SECONDS));

        // In-vehicle doesn't appear, and each row lasts only seconds, so every duration shows 0
        // minutes.
        assertEquals(Arrays.asList("Good morning 0h 00min", "Walking 0h 00min", "Running 0h 00min",
                "Good night 0h 00min"), timeline());

        // Stop sets the ggp activitytracker flag to false and shows the power-off icon with no
        // activity; start sets it back and shows the still icon.
        broadcast("detected_ActivityStop");
        assertFalse(app.getSharedPreferences("ggp", 0).getBoolean("activitytracker", true));
        assertNotified("", android.R.drawable.ic_lock_power_off);
        broadcast("detected_ActivityStart");
        assertTrue(app.getSharedPreferences("ggp", 0).getBoolean("activitytracker", false));
        assertNotified("", R.drawable.ic_still);
    }

    @Test
    public void timelineMergesRunsUnderTwoMinutesApartAndDropsRestingOnes() {
        // Each record spans count × 10 s before its slot. Walking 35970–36000 and 36090–36100 are
        // 90 s apart and merge into 130 s, shown as 2 min. Still, Tilting and Unknown are dropped.
        // Walking 36400–36410 stays separate, coming 300 s later. Running 36440–36500 and
        // 36590–36600 merge into 160 s.
        insert(36000, "Walking", 3);
        insert(36100, "Walking", 1);
        insert(36200, "Still", 5);
        insert(36300, "Tilting", 1);
        insert(36400, "Unknown", 1);
        insert(36410, "Walking", 1);
        insert(36500, "Running", 6);
        insert(36600, "Running", 1);

        assertEquals(Arrays.asList("Good morning 0h 00min", "Walking 0h 02min", "Walking 0h 00min",
                "Running 0h 02min", "Good night 0h 00min"), timeline());
    }

    @Test
    public void aDayWithoutActivitiesShowsThePlaceholder() {
        // Still alone is dropped, leaving an empty list that completeTimeline returns unframed,
        // and the fragment then shows its placeholder row.
        insert(36000, "Still", 10);

        assertEquals(Arrays.asList("No activity found 0h 00min"), timeline());
    }
}
