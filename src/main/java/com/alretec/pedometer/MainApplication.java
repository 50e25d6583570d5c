/*
 * Application start-up: enables the BootReceiver and AlarmBroadcastReceiver components, creates
 * the StepsRepository instance early, and initializes WorkManager with debug logging.
 * DONT_KILL_APP keeps the running process alive while the component state changes.
 */
package com.alretec.pedometer;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.core.App;

import app.ui.styleable.StepsRepository;

public class MainApplication
extends App {
    private void setAlarmReceiverEnabled(Context context) {
        ComponentName componentName = new ComponentName(context, AlarmBroadcastReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void setBootReceiverEnabled(Context context) {
        ComponentName componentName = new ComponentName(context, BootReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.setBootReceiverEnabled(this.getApplicationContext());
        this.setAlarmReceiverEnabled(this.getApplicationContext());
        // Called only for its side effect; the returned repository is discarded.
        StepsRepository.getInstance(this.getApplicationContext());
        try {
            // Any exception is swallowed so start-up continues, such as the IllegalStateException
            // WorkManager.initialize throws if WorkManager was already initialized.
            WorkManager.initialize(this.getApplicationContext(), new Configuration.Builder().setMinimumLoggingLevel(Log.DEBUG).build());
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
