package com.alretec.pedometer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.alretec.pedometer.util.ActivateAlarmsWorker;

import java.util.concurrent.TimeUnit;

import core.ServiceStarter;

/**
 * Starts the step service and the alarm worker, then opens the main screen.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceStarter.start(this, new Intent());
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("ActivateAlarmsWorker",
                ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(ActivateAlarmsWorker.class, 15, TimeUnit.MINUTES).build());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
