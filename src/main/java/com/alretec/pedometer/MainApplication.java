package com.alretec.pedometer;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.WorkManager;

import app.core.App;

import app.ui.styleable.StepsRepository;

public class MainApplication
extends App {
    private void setAlarmReceiverEnabled(Context context) {
        ComponentName componentName = new ComponentName(context, AlarmBroadcastReceiver.class);
        // State 1 is COMPONENT_ENABLED_STATE_ENABLED, and flag 1 is DONT_KILL_APP.
        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
    }

    private void setBootReceiverEnabled(Context context) {
        ComponentName componentName = new ComponentName(context, BootReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.setBootReceiverEnabled(this.getApplicationContext());
        this.setAlarmReceiverEnabled(this.getApplicationContext());
        // The result is unused; the call only obtains the repository instance at startup.
        StepsRepository.getInstance(this.getApplicationContext());
        try {
            // Any exception from this setup is swallowed so that application start continues.
            WorkManager.initialize(this.getApplicationContext(), new androidx.work.Configuration.Builder().setMinimumLoggingLevel(3).build());
            return;
        }
        catch (Exception e) {
            return;
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
