/*
 * Drives the pedometer's screens under Robolectric, one test per flow: onboarding, the splash and
 * weekly chart, the journal, statistics, settings and the options menu. Every test shares two
 * pieces of state with the app. The first is the "pedometer" SharedPreferences, which a test
 * writes before a screen starts and reads after the screen acts. The second is the
 * StepsRepository, which seed fills. Clicks post their work to the main looper, so each step is
 * followed by idle, directly or through ok, click, main and shown, before anything is asserted.
 * Dialogs are reached only as the latest one shown, so each lookup acts on the dialog the click
 * just before it opened.
 */
package com.alretec.pedometer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import app.callback.JournalFragment;
import app.callback.SettingsFragment;
import app.callback.StatisticsFragment;
import app.callback.WeeklyProgressFragment;
import app.ui.styleable.StepsRepository;
import app.util.AppUtils;

import com.alretec.pedometer.TutorialActivity;
import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import core.ServiceResolver;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE. Tests put profile values here before opening a screen and afterwards
     * check here what the screen saved.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("pedometer", 0);

    /** Stores the steps of the last days, oldest first and today last, as the step sensor does. */
    public static void seed(int... steps) {
        // Each day start gets the counter value reached before that day, and the final save sets
        // the current counter to the sum, so a day's steps are the gap to the next value. For
        // seed(4000, 10000, 300), two days ago stores 0, yesterday 4000 and today 14000, and the
        // current counter becomes 14300.
        StepsRepository repository = StepsRepository.getInstance(RuntimeEnvironment.getApplication());
        int counter = 0;
        for (int i = 0; i < steps.length; i++) {
            // Index 0 maps to steps.length - 1 days ago, so the last value always lands on today.
            repository.storeSteps(AppUtils.dayStartMillis(steps.length - 1 - i), counter);
            counter += steps[i];
        }
        repository.saveSteps(counter);
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so posted fragment transactions, dialog
        // callbacks and chart updates finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        // Returns the dialog most recently shown anywhere in the test. The cast fails if that
        // dialog is not an AlertDialog, and callers rely on the click before them having opened
        // one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok() {
        // The positive button is how every picker and input dialog here commits its value. Idling
        // after it lets the saved value and the updated summaries appear.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(View root, int id) {
        // Reads a TextView under root as a plain string; an id that is not found gives a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MainActivity main() {
        // setup() takes the activity through create, start, post-create, resume and visible, and
        // idle then lets its first fragment attach.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private Fragment shown(MainActivity activity, Fragment fragment) {
        // With null, only the fragment currently in R.id.container is returned, which is how tests
        // check where a click or a back press navigated.
        if (fragment != null) {
            activity.showFragment(fragment);
            idle();
        }
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void onboardingWalksTheSlidesSavesTheProfileAndOpensSplash() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        Button next = tutorial.findViewById(R.id.btn_next);
        LinearLayout dots = tutorial.findViewById(R.id.layoutDots);
        int[] active = tutorial.getResources().getIntArray(R.array.array_dot_active);
        // Each of the five clicks on next moves one slide on, and the dot for that slide must take
        // the active colour at the same index of array_dot_active.
        for (int page = 1; page <= 5; page++) {
            next.performClick();
            idle();
            assertEquals(active[page], ((TextView) dots.getChildAt(page)).getCurrentTextColor());
            // The activity-recognition permission is requested on the second slide, and asserting
            // it inside the loop pins it to that slide.
            if (page == 2) {
                assertEquals(Manifest.permission.ACTIVITY_RECOGNITION,
                        shadowOf(tutorial).getLastRequestedPermission().requestedPermissions[0]);
            }
        }
        // There are six dots for six slides, and on the last slide the next button reads finish.
        assertEquals(6, dots.getChildCount());
        assertEquals(tutorial.getString(R.string.finish), next.getText().toString());
        Button height = tutorial.findViewById(R.id.height);
        // The height button opens a number-picker dialog, and the picked value is saved as an int
        // under "height" and shown on the button.
        height.performClick();
        ((NumberPicker) dialog().findViewById(R.id.np_numberpicker_input)).setValue(182);
        ok();
        assertEquals(182, prefs.getInt("height", 0));
        assertEquals("182", height.getText().toString());
        tutorial.findViewById(R.id.age).performClick();
        ((NumberPicker) dialog().findViewById(R.id.np_numberpicker_input)).setValue(41);
        ok();
        assertEquals(41, prefs.getInt("age", 0));

        // Finishing starts SplashActivity and closes the tutorial.
        next.performClick();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
        // A fresh tutorial launched afterwards forwards to SplashActivity at once, so completion
        // is remembered across launches.
        TutorialActivity again = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashStartsCountingAndTheFirstScreenShowsTheWeekThenTheJournal() throws Exception {
        // The goal is set before any screen reads it. Only the 9000-step day of the seeded week is
        // above it.
        prefs.edit().putInt("goal", 8000).apply();
        seed(1000, 2000, 0, 0, 0, 9000, 500);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash starts whichever counting service ServiceResolver picks for this package manager,
        // and it enqueues the unique alarm work exactly once.
        assertEquals(ServiceResolver.resolve(app.getPackageManager()).getName(),
                shadowOf(splash).getNextStartedService().getComponent().getClassName());
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("ActivateAlarmsWorker").get().size());
        // MainActivity is built from the very intent that splash started, so whatever that intent
        // carries reaches the weekly screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();

        BarChart chart = main.findViewById(R.id.chart);
        // Background bars at the best day, then the step bars; the 9000-step day gets a star entry.
        assertEquals(9000f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        // Seven days give eight step entries, because the star entry for the 9000 day sits right
        // after it and ahead of today's 500.
        float[] bars = {1000, 2000, 0, 0, 0, 9000, 8100, 500};
        assertEquals(bars.length, chart.getData().getDataSetByIndex(1).getEntryCount());
        for (int i = 0; i < bars.length; i++) {
            assertEquals(bars[i], chart.getData().getDataSetByIndex(1).getEntryForIndex(i).getY(), 0f);
        }
        // Axis positions count days: 6 is labelled today and 5 carries yesterday's short weekday
        // name in the default locale.
        assertEquals(main.getString(R.string.today), chart.getXAxis().getValueFormatter().getAxisLabel(6, null));
        assertEquals(new SimpleDateFormat("E", Locale.getDefault()).format(new Date(AppUtils.dayStartMillis(1))),
                chart.getXAxis().getValueFormatter().getAxisLabel(5, null));

        // Clicking the chart swaps in the journal, and the journal's back button restores the
        // weekly view.
        chart.performClick();
        idle();
        assertTrue(shown(main, null) instanceof JournalFragment);
        main.findViewById(R.id.back).performClick();
        idle();
        assertTrue(shown(main, null) instanceof WeeklyProgressFragment);
    }

    @Test
    public void journalListsTheStoredDaysWithDistanceAndCaloriesFromTheWeightInKg() {
        // The step size is 80 cm and the weight is 155 with unit index 0, which the calorie check
        // below treats as pounds.
        prefs.edit().putFloat("stepsize_value", 80f).putString("stepsize_unit", "cm")
                .putInt("height", 170).putInt("weight", 155).putInt("weight_unit_index", 0).apply();
        // Three seeded days give two list rows, because the journal lists past days only, newest
        // first, so today's 300 steps never appear.
        seed(4000, 10000, 300);
        MainActivity main = main();
        View journal = shown(main, new JournalFragment()).getView();
        RecyclerView list = journal.findViewById(R.id.timeline_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(AppUtils.dayStartMillis(1))),
                text(newest, R.id.start_time));
        assertEquals("10000", text(newest, R.id.steps));
        // Distance is 10000 steps × 0.80 m = 8000 m, shown as 8.0.
        assertEquals("8.0", text(newest, R.id.distance));
        assertEquals("438", text(newest, R.id.calorie)); // 155 lbs = 70 kg
        assertEquals("4000", text(list.getChildAt(1), R.id.steps));
    }

    @Test
    public void statisticsTabsAndArrowsChangeTheRangeAndTheSummary() {
        prefs.edit().putFloat("stepsize_value", 80f).putString("stepsize_unit", "cm").apply();
        // The ten seeded days are 7000 nine days ago, zeros through three days ago, 2000 two days
        // ago, 9000 yesterday and 100 today.
        seed(7000, 0, 0, 0, 0, 0, 0, 2000, 9000, 100);
        MainActivity main = main();
        View root = shown(main, new StatisticsFragment()).getView();
        SimpleDateFormat day = new SimpleDateFormat("EEE, MMM dd", Locale.getDefault());
        // The day view opens on yesterday, not today. The expected 1h 40min is 100 minutes for
        // 9000 steps, that is 90 steps a minute.
        assertEquals(day.format(new Date(AppUtils.dayStartMillis(1))), text(root, R.id.timeday));
        assertEquals("9000", text(root, R.id.steps));
        assertEquals("1h 40min", text(root, R.id.time));
        // In the day view the arrows step one day back and one day forward.
        root.findViewById(R.id.leftMove).performClick();
        assertEquals("2000", text(root, R.id.steps));
        root.findViewById(R.id.rightMove).performClick();
        assertEquals("9000", text(root, R.id.steps));

        ((TabLayout) root.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The week tab covers the seven days ending yesterday, giving 2000 + 9000 = 11000 steps
        // and 11000 × 0.80 m = 8800 m, shown as 8.8.
        idle();
        SimpleDateFormat md = new SimpleDateFormat("MMM dd", Locale.getDefault());
        assertEquals(md.format(new Date(AppUtils.dayStartMillis(7))) + " - " + md.format(new Date(AppUtils.dayStartMillis(1))),
                text(root, R.id.timeday));
        assertEquals("11000", text(root, R.id.steps));
        assertEquals("8.8", text(root, R.id.distance));
        LineChart week = root.findViewById(R.id.linechart);
        assertEquals(7, week.getData().getDataSetByIndex(0).getEntryCount());
        // One week back covers days 14 to 8, of which only nine and eight days ago are stored. The
        // sum is therefore 7000, and the line chart holds just those two entries.
        root.findViewById(R.id.leftMove).performClick();
        idle();
        assertEquals("7000", text(root, R.id.steps));
        assertEquals(2, ((LineChart) root.findViewById(R.id.linechart)).getData().getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void settingsChangeTheProfileAndOpenTheirScreens() {
        // The controller is kept so the activity can be recreated at the end, to show the account
        // choice survives.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        PreferenceFragment settings = (PreferenceFragment) shown(main, SettingsFragment.getInstance());
        // The picker value is not the goal itself: choosing 11 saves a goal of 10000.
        click(settings, "goal");
        ((NumberPicker) dialog().findViewById(R.id.np_numberpicker_input)).setValue(11);
        ok();
        assertEquals(10000, prefs.getInt("goal", 0));
        assertEquals(main.getString(R.string.goal_summary, "10000"), settings.findPreference("goal").getSummary());

        // Confirming an empty step size removes the stored value rather than saving zero.
        click(settings, "stepsize");
        ((EditText) dialog().findViewById(R.id.value)).setText("");
        ok();
        assertTrue(!prefs.contains("stepsize_value"));
        click(settings, "stepsize");
        ((EditText) dialog().findViewById(R.id.value)).setText("2.5");
        // The ft toggle is clicked before ok, and value and unit are then saved together as 2.5
        // ft.
        dialog().findViewById(R.id.ft).performClick();
        ok();
        assertEquals(2.5f, prefs.getFloat("stepsize_value", 0), 0f);
        assertEquals("ft", prefs.getString("stepsize_unit", null));

        click(settings, "weightsize");
        ((NumberPicker) dialog().findViewById(R.id.np_numberpicker_input)).setValue(150);
        ((NumberPicker) dialog().findViewById(R.id.input_unit)).setValue(0);
        ok();
        // 150 lb is about 68.04 kg, which getWeightInKg gives as 68, and for unit index 0 the
        // summary adds the lbs suffix.
        assertEquals(68, SettingsFragment.getWeightInKg(prefs));
        assertEquals(main.getString(R.string.weight_summary, 150) + " lbs", settings.findPreference("weightsize").getSummary());

        // The notification item opens the system's per-app notification settings.
        click(settings, "notification");
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        click(settings, "widget");
        // Pin support is switched on only after the widget dialog opens, and ok is then expected
        // to write widget_configure into the "pedometer_widget" preferences.
        shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        ok();
        assertTrue(app.getSharedPreferences("pedometer_widget", 0).getBoolean("widget_configure", false));

        // Registering an activity for the app-details intent lets that intent resolve, so
        // troubleshoot can start it.
        android.content.pm.ResolveInfo details = new android.content.pm.ResolveInfo();
        details.activityInfo = new android.content.pm.ActivityInfo();
        details.activityInfo.packageName = "com.android.settings";
        details.activityInfo.name = "AppDetails";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.parse("package:" + app.getPackageName())), details);
        click(settings, "troubleshoot");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        Preference account = settings.findPreference("account");
        assertEquals(main.getString(R.string.no_account), account.getSummary());
        click(settings, "account");
        // The account preference starts a chooser for a result. Feeding back RESULT_OK with an
        // account name updates the summary.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "walker@example.com"));
        assertEquals("walker@example.com", account.getSummary());
        // After recreation the settings fragment is again in R.id.container and still shows the
        // picked account, so the choice is persisted and not only held by the old preference
        // object.
        MainActivity recreated = controller.recreate().get();
        idle();
        assertEquals("walker@example.com", ((PreferenceFragment) shown(recreated, null)).findPreference("account").getSummary());
    }

    private static void click(PreferenceFragment settings, String key) {
        Preference preference = settings.findPreference(key);
        // Calls the preference's click listener directly with the preference itself, skipping the
        // list view; a preference with no listener fails here with a NullPointerException.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        idle();
    }

    @Test
    public void theMenuPausesCountingAndSwitchesTheActivityTracker() {
        MainActivity main = main();
        // Collects the activity-recognition broadcasts sent through LocalBroadcastManager, in
        // arrival order.
        java.util.List<String> received = new java.util.ArrayList<>();
        android.content.IntentFilter filter = new android.content.IntentFilter("com.pedometer.activityrecognition.detected_ActivityStart");
        filter.addAction("com.pedometer.activityrecognition.detected_ActivityStop");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(main).registerReceiver(
                new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(android.content.Context context, Intent intent) {
                        received.add(intent.getAction());
                    }
                }, filter);
        // Pause does not touch the counter in the activity. Instead it starts the counting service
        // with an "action" extra of "pause".
        shadowOf(main).clickMenuItem(R.id.action_pause);
        Intent pause = shadowOf(main).getNextStartedService();
        assertEquals("pause", pause.getStringExtra("action"));
        assertEquals(ServiceResolver.resolve(app.getPackageManager()).getName(), pause.getComponent().getClassName());
        // The service is then run with that same intent, and handling it writes pauseCount.
        Robolectric.buildService(ServiceResolver.resolve(app.getPackageManager()), pause).create().startCommand(0, 1);
        assertTrue(prefs.contains("pauseCount"));
        // Stop and then start tracking must broadcast stop first and start second, and idle
        // delivers the local broadcasts.
        shadowOf(main).clickMenuItem(R.id.action_stop_tracking);
        shadowOf(main).clickMenuItem(R.id.action_start_tracking);
        idle();
        assertEquals(java.util.Arrays.asList("com.pedometer.activityrecognition.detected_ActivityStop",
                "com.pedometer.activityrecognition.detected_ActivityStart"), received);
        // The menu opens statistics, and back returns to the weekly screen without any dialog
        // being shown along the way.
        shadowOf(main).clickMenuItem(R.id.action_statistics);
        idle();
        assertTrue(shown(main, null) instanceof StatisticsFragment);
        main.onBackPressed();
        idle();
        assertTrue(shown(main, null) instanceof WeeklyProgressFragment);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
