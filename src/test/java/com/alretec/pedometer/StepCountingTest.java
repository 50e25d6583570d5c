/*
 * Robolectric tests of step counting. Step counter and accelerometer events go through the shadow
 * SensorManager, and the tests cover the pause, shutdown, boot and restart paths, the
 * StepsRepository day rows and the WorkManager start-up. Each sensor is added before its service
 * is built, settings come from the pedometer preferences, and notification 11 is read by applying
 * its RemoteViews. Expected repository values are worked out in each test.
 */
package com.alretec.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.alretec.pedometer.util.ActivateAlarmsWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.ui.styleable.StepsRepository;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class StepCountingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final long today = AppUtils.dayStartMillis(0);
    private final long yesterday = AppUtils.dayStartMillis(1);

    @Before
    public void resetCounts() {
        StepSensorBase.steps = 0;
        StepSensorBase.lastSavedSteps = 0;
        StepSensorBase.lastSaveTime = 0;
    }

    private StepsRepository repo() {
        return StepsRepository.getInstance(app);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("pedometer", Context.MODE_PRIVATE);
    }

    private SensorManager sensors() {
        return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    private Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors()).addSensor(sensor);
        return sensor;
    }

    private void send(Sensor sensor, long timestampNanos, float... values) {
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setTimestamp(timestampNanos).setValues(values).build());
    }

    /** Samples every 100 ms for 5.1 s, resting at 9.8 with a 15 peak at each given time (ms). */
    private void walk(Sensor sensor, long... peaks) {
        // There are 52 samples from 0 to 5100 ms; the peaks must be sorted for binarySearch and
        // fall on a 100 ms step to be hit.
        for (long t = 0; t <= 5100; t += 100) {
            float magnitude = Arrays.binarySearch(peaks, t) >= 0 ? 15f : 9.8f;
            // Timestamps are nanoseconds; only z is set, so the vector length equals the given
            // magnitude.
            send(sensor, t * 1000000L, 0f, 0f, magnitude);
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void stepCounterEventsStoreTheDayAndNotifyStepsCaloriesAndGoal() {
        // Height 170, weight 70 with unit index 1 feed the calories, and goal 1000 becomes the
        // progress maximum.
        prefs().edit().putInt("height", 170).putInt("weight", 70).putInt("weight_unit_index", 1)
                .putInt("goal", 1000).commit();
        repo().storeSteps(yesterday, 500);
        Sensor sensor = addSensor(Sensor.TYPE_STEP_COUNTER);
        Robolectric.buildService(SensorListener.class).create().startCommand(0, 1);

        // The first counter value, 1000, becomes today's start, stored as -1000. Then 1600 - 1000
        // = 600 steps are notified, and 600 steps give 26 calories, since 10000 give 438.
        send(sensor, 1, 1000f);
        send(sensor, 2, 1600f);

        assertEquals(500, repo().getStoredSteps(yesterday));
        assertEquals(-1000, repo().getStoredSteps(today));
        assertEquals(1600, repo().getSavedSteps());
        Notification notification = shadowOf(notifications()).getNotification(11);
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("600", text(view, R.id.steps));
        assertEquals("26", text(view, R.id.calorie));
        ProgressBar progress = view.findViewById(R.id.progress_horizontal);
        assertEquals(1000, progress.getMax());
        assertEquals(600, progress.getProgress());
    }

    @Test
    public void accelerometerBatchWithMoreThanThreePeaksAddsItsSteps() {
        repo().saveSteps(200);
        Sensor sensor = addSensor(Sensor.TYPE_ACCELEROMETER);
        Robolectric.buildService(AccelerometerStepDetectorService.class).create().startCommand(0, 1);

        // Five peaks 500 ms apart, more than three, add five steps to the saved 200.
        walk(sensor, 500, 1000, 1500, 2000, 2500);

        assertEquals(205, repo().getSavedSteps());
    }

    @Test
    public void pauseStoresTheCountAndStopsAndTheNextOneResumes() {
        repo().saveSteps(300);
        Intent pause = new Intent().putExtra("action", "pause");
        SensorListener service = Robolectric.buildService(SensorListener.class, pause).create()
                .startCommand(0, 1).get();

        // A pause stores the saved count as pauseCount, posts no notification and stops the
        // service.
        assertEquals(300, prefs().getInt("pauseCount", 0));
        assertEquals(0, shadowOf(notifications()).size());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A second pause action with pauseCount present resumes: the key is removed and the
        // notification comes back.
        Robolectric.buildService(SensorListener.class, pause).create().startCommand(0, 2);

        assertFalse(prefs().contains("pauseCount"));
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void shutdownAndBootMoveThePendingCountIntoTodaysRow() {
        repo().storeSteps(today, 1000);
        repo().saveSteps(1600);
        // Shutdown folds the pending count into today: 1600 against the 1000 stored gives 600, and
        // the pending count resets to 0.
        new ShutdownRecevier().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
        assertEquals(600, repo().getStoredSteps(today));
        assertEquals(0, repo().getSavedSteps());

        // counted after the restart; this time the shutdown event was missed
        repo().saveSteps(300);
        // Boot folds the pending 300 in the same way: 600 + 300 = 900.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(900, repo().getStoredSteps(today));
        assertEquals(0, repo().getSavedSteps());
    }

    @Test
    public void receiversAndServiceActivityStartTheResolvedService() {
        // With the step counter feature on, all three starts resolve to SensorListener, and
        // getNextStartedService pops them in order.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        new AppUpdatedReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        new AlarmBroadcastReceiver().onReceive(app, new Intent());
        Robolectric.buildActivity(ServiceActivity.class).create();
        for (int i = 0; i < 3; i++) {
            assertEquals(SensorListener.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, false);
        // With the feature off, the boot receiver's start resolves to the accelerometer service
        // instead.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(AccelerometerStepDetectorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** As at a process start, before the application: WorkManager not yet initialised, then the provider. */
    public static void startWorkManagerAsInANewProcess() throws Exception {
        // Clears both WorkManagerImpl singletons by reflection so the provider's create runs as it
        // would in a fresh process.
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Robolectric.buildContentProvider(MyPedometerWorkManagerInitializer.class).create();
    }

    @Test
    public void workManagerIsInitialisedByTheProviderAndTheApplicationAfterIt() throws Exception {
        startWorkManagerAsInANewProcess();
        WorkManager workManager = WorkManager.getInstance(app);
        // Application.onCreate runs after the provider has already initialised WorkManager, and
        // the enqueue below must still succeed.
        app.onCreate();

        // A one-day delay keeps the work ENQUEUED instead of letting it run during the test.
        workManager.enqueueUniqueWork("alarms", ExistingWorkPolicy.REPLACE,
                new OneTimeWorkRequest.Builder(ActivateAlarmsWorker.class).setInitialDelay(1, TimeUnit.DAYS).build())
                .getResult().get(5, TimeUnit.SECONDS);
        assertEquals(WorkInfo.State.ENQUEUED,
                workManager.getWorkInfosForUniqueWork("alarms").get(5, TimeUnit.SECONDS).get(0).getState());
    }

    @Test
    public void repositoryRollsDaysOverAndHasNoValueForAMissingDay() {
        StepsRepository repo = repo();
        long before = AppUtils.dayStartMillis(2);
        // A day with no row reads Integer.MIN_VALUE, not 0.
        assertEquals(Integer.MIN_VALUE, repo.getStoredSteps(today));
        repo.storeSteps(before, 100);
        repo.storeSteps(yesterday, 900);
        repo.saveSteps(1500);
        repo.close();
        repo.insertNewDay(today, 1500);
        repo.addCorrection(40);

        // 800 is 900 - 100, 600 is 1500 - 900, and -1460 is -1500 + 40 from the correction.
        // getDailySteps lists earlier days newest first and leaves today out, and getStepsBetween
        // includes its start but not its end.
        assertEquals(800, repo.getSteps(before));
        assertEquals(600, repo.getSteps(yesterday));
        assertEquals(-1460, repo.getSteps(today));
        assertEquals(1500, repo.getCurrentSteps());
        assertEquals(-1460, repo.getStepsSince(today));
        assertEquals(Arrays.asList(Pair.create(yesterday, 600), Pair.create(before, 800)), repo.getDailySteps(5));
        assertEquals(Arrays.asList(Pair.create(yesterday, 600)), repo.getStepsBetween(yesterday, today));
    }

    @Test
    public void peaksUnder400msApartCountOnceAndThreePeaksAddNothing() {
        repo().saveSteps(200);
        Sensor sensor = addSensor(Sensor.TYPE_ACCELEROMETER);
        Robolectric.buildService(AccelerometerStepDetectorService.class).create().startCommand(0, 1);

        // 500 and 800 are 300 ms apart and count once, so six peaks add five steps.
        walk(sensor, 500, 800, 1500, 2000, 2500, 3000);
        assertEquals(205, repo().getSavedSteps());

        // Three peaks are not more than three, so this batch adds nothing.
        walk(sensor, 500, 1000, 1500);
        assertEquals(205, repo().getSavedSteps());
    }

    @Test
    public void stepCounterSavesAfterMoreThanThreeStepsOrThreeSeconds() {
        Sensor sensor = addSensor(Sensor.TYPE_STEP_COUNTER);
        Robolectric.buildService(SensorListener.class).create().startCommand(0, 1);

        // The first value is saved at once; 103 is only 3 more and isn't saved, while 104 is 4
        // more and is.
        send(sensor, 1, 100f);
        send(sensor, 2, 103f);
        assertEquals(100, repo().getSavedSteps());
        send(sensor, 3, 104f);
        assertEquals(104, repo().getSavedSteps());
        // Moving the last save 3 s back lets even a single further step, 105, be saved.
        StepSensorBase.lastSaveTime -= 3000;
        send(sensor, 4, 105f);
        assertEquals(105, repo().getSavedSteps());
    }

    @Test
    public void caloriesFollowStrideAndWeight() {
        // 10000 steps at height 170 and weight 70 give 438; a height of 0 gives 0.
        assertEquals(438, StepCounterService.calculateCalories(170, 70, 10000));
        assertEquals(0, StepCounterService.calculateCalories(0, 70, 10000));
    }
}
