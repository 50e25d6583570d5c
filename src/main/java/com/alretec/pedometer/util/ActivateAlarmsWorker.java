/*
 * A WorkManager job that makes sure a one-shot broadcast alarm for AlarmBroadcastReceiver is
 * pending. It first probes for an existing PendingIntent with request code 998. Only when none
 * exists does it create one and schedule it one second ahead on the elapsed-realtime clock, waking
 * the device. It returns failure only if the worker was stopped while running.
 */
package com.alretec.pedometer.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alretec.pedometer.AlarmBroadcastReceiver;

public class ActivateAlarmsWorker extends Worker {
    private Context appContext;
    /**
     * The probe and the create calls use this same request code and the same Intent, so
     * FLAG_NO_CREATE finds a PendingIntent registered by an earlier run.
     */
    private int requestCode = 998;

    // creates an instance of this class
    public ActivateAlarmsWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.appContext = context;
    }

    /*
     * Define the alarm
     */
    @Override
    public Result doWork() {

        Log.i("kingfit", "ActivateAlarmsWorker - started");

        Intent intent = new Intent(this.appContext.getApplicationContext(), AlarmBroadcastReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // FLAG_NO_CREATE makes getBroadcast return null instead of creating anything, so this
            // is only an existence check. API 31 and later require an explicit mutability flag,
            // which is why the branch splits.
            pendingIntent = PendingIntent.getBroadcast(this.appContext.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this.appContext.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_NO_CREATE);
        }

        if (pendingIntent == null) {
            Log.i("kingfit", " ActivateAlarmsWorker - intent null");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(this.appContext.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(this.appContext.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            AlarmManager alarmManager = (AlarmManager) this.appContext.getSystemService(Context.ALARM_SERVICE);
            // Elapsed realtime ignores wall-clock changes. For example, an elapsedRealtime of
            // 50000 sets the trigger at 51000 ms after boot. On newer releases set() is inexact,
            // so delivery may come later.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, pendingIntent);
        } else
            Log.i("kingfit", " ActivateAlarmsWorker - intent exist");


        // This check runs after scheduling, so a stopped worker still leaves any alarm it just
        // set; only the reported result differs.
        if (isStopped()) {
            Log.i("kingfit", " ActivateAlarmsWorker - failure");
            return Result.failure();
        }
        Log.i("kingfit", "ActivateAlarmsWorker - finished");

        return Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();

    }
}
