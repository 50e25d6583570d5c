/*
 * Checks the home-screen widget, its colour configuration, the DashClock extension and the alarm
 * worker under Robolectric. Step data comes from ScreensTest.seed. Per-widget colours live in the
 * "Widgets" preferences under "color_" and "background_" followed by the widget id; WidgetConfig
 * writes them and widget updates read them. Several tests end by checking that the counting
 * service named by ServiceResolver was started, so widgets, alarms and the app all lead back to
 * that one service.
 */
package com.alretec.pedometer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.ui.styleable.StepsRepository;

import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.alretec.pedometer.ui.ScreensTest;
import com.alretec.pedometer.ui.SplashActivity;
import com.alretec.pedometer.util.ActivateAlarmsWorker;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.google.android.apps.dashclock.api.internal.IExtension;
import com.google.android.apps.dashclock.api.internal.IExtensionHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import core.ServiceResolver;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the class name of the counting service for this package manager, and every
     * started-service assertion compares against it.
     */
    private final String service = ServiceResolver.resolve(app.getPackageManager()).getName();

    @Test
    public void widgetsShowTodaysStepsInTheirOwnColours() {
        // Yesterday has 3000 steps and today 1234, so the widgets should show 1234.
        ScreensTest.seed(3000, 1234);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int first = widgets.createWidget(Widget.class, R.layout.widget);
        int second = widgets.createWidget(Widget.class, R.layout.widget);
        // Adding a widget starts the counting service.
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Only the first widget gets colours, and the second keeps the defaults, including white
        // step text.
        app.getSharedPreferences("Widgets", 0).edit().putInt("color_" + first, Color.RED)
                .putInt("background_" + first, Color.BLUE).apply();
        WidgetUpdater.updateWidgets(app);
        View one = widgets.getViewFor(first);
        View two = widgets.getViewFor(second);
        assertEquals("1234", ((TextView) one.findViewById(R.id.widgetsteps)).getText().toString());
        assertEquals(Color.RED, ((TextView) one.findViewById(R.id.widgettext)).getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) one.findViewById(R.id.widget).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) two.findViewById(R.id.widgetsteps)).getCurrentTextColor());

        // Adding 66 to the current counter makes today 1234 + 66 = 1300. Merely creating
        // SensorListener is expected to push that count to every widget.
        StepsRepository.getInstance(app).saveSteps(StepsRepository.getInstance(app).getCurrentSteps() + 66);
        Robolectric.buildService(com.alretec.pedometer.SensorListener.class).create();
        assertEquals("1300", ((TextView) widgets.getViewFor(second).findViewById(R.id.widgetsteps)).getText().toString());
    }

    @Test
    public void configurationSavesThePickedColoursForItsWidget() {
        // Without EXTRA_APPWIDGET_ID the configuration screen finishes at once.
        assertTrue(Robolectric.buildActivity(WidgetConfig.class).setup().get().isFinishing());
        WidgetConfig config = Robolectric.buildActivity(WidgetConfig.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup().get();
        // With id 7 the result is already RESULT_OK once the screen is set up, before any colour
        // is picked.
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());

        View background = config.findViewById(R.id.bgcolor);
        background.performClick();
        // The picker's first child holds the preset colours, and the second holds the hex field
        // with its apply button. The fifth preset is expected to be red, which is saved as
        // background_7 and tints the button.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(4).performClick();
        assertEquals(Color.RED, app.getSharedPreferences("Widgets", 0).getInt("background_7", 0));
        assertEquals(Color.RED, ((GradientDrawable) background.getBackground()).getColor().getDefaultColor());

        config.findViewById(R.id.textcolor).performClick();
        picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup hex = (ViewGroup) picker.getChildAt(1);
        ((EditText) hex.getChildAt(0)).setText("#FF00FF00");
        // The hex value is applied by the button next to the field and saved as color_7.
        hex.getChildAt(1).performClick();
        assertEquals(Color.GREEN, app.getSharedPreferences("Widgets", 0).getInt("color_7", 0));
    }

    @Test
    public void dashClockPublishesTodaysStepsOpeningTheApp() throws Exception {
        ScreensTest.seed(500, 12345);
        // DASHCLOCK_SIGNATURE is not public, so reflection reads it.
        java.lang.reflect.Field signature = com.google.android.apps.dashclock.api.DashClockExtension.class
                .getDeclaredField("DASHCLOCK_SIGNATURE");
        signature.setAccessible(true);
        // The host that binds is DashClock itself, known by its signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{(android.content.pm.Signature) signature.get(null)};
        // A capacity of one fits the single expected update, because add throws if a second
        // publish arrives.
        final BlockingQueue<ExtensionData> published = new ArrayBlockingQueue<>(1);
        // The binder returned by onBind is wrapped as an IExtension, which is how a host talks to
        // the extension.
        IExtension extension = IExtension.Stub.asInterface(Robolectric.buildService(DashClock.class).create().get().onBind(
                new Intent(com.google.android.apps.dashclock.api.DashClockExtension.ACTION_EXTENSION)));
        extension.onInitialize(new IExtensionHost.Stub() {
            public void publishUpdate(ExtensionData data) {
                published.add(data);
            }
            public void addWatchContentUris(String[] uris) {
            }
            public void setUpdateWhenScreenOn(boolean on) {
            }
            public void removeAllWatchContentUris() {
            }
        }, false);
        // The publish may arrive asynchronously, hence the timed poll, which returns null if
        // nothing arrives within 10 seconds.
        extension.onUpdate(com.google.android.apps.dashclock.api.DashClockExtension.UPDATE_REASON_MANUAL);
        ExtensionData data = published.poll(10, TimeUnit.SECONDS);
        // The status is today's count formatted with the default locale's NumberFormat, so the
        // grouping separators follow the locale, and the click intent opens SplashActivity.
        assertEquals(java.text.NumberFormat.getInstance().format(12345), data.status());
        assertEquals(SplashActivity.class.getName(), data.clickIntent().getComponent().getClassName());
    }

    @Test
    public void theAlarmWorkerSetsOneAlarmWhoseReceiverRestartsCounting() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // Running the worker twice must still leave a single alarm, so a rerun replaces the
        // earlier alarm instead of adding another.
        for (int run = 0; run < 2; run++) {
            // WorkerParameters are built by hand with an inline executor, so doWork can be called
            // directly on this thread.
            ActivateAlarmsWorker worker = new ActivateAlarmsWorker(app, new WorkerParameters(UUID.randomUUID(),
                    Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 1, Runnable::run,
                    null, null, null, null));
            assertEquals(ListenableWorker.Result.success(), worker.doWork());
            assertEquals(1, alarms.getScheduledAlarms().size());
        }
        // Clearing the started services first makes sure the service checked below was started by
        // the alarm and not earlier.
        shadowOf(app).clearStartedServices();
        // Sending the alarm's PendingIntent and idling the main looper runs its receiver.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
