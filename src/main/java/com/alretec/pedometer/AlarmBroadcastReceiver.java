package com.alretec.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import core.ServiceStarter;

import com.alretec.pedometer.widget.WidgetUpdater;

public class AlarmBroadcastReceiver
extends BroadcastReceiver {
    private Context context;
    private final int requestCode = 621;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // A partial wake lock is held and released by its 10-second timeout. It keeps
        // the CPU awake while the service starts and the widgets update.
        Log.i("kingfit", "AlarmBroadcastReceiver - start");
        ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.dmg.pedometer.fit::AlarmUpdateServiceWakelockTag").acquire(10000L);
        ServiceStarter.start(context, new Intent());
        WidgetUpdater.updateWidgets(context);
        Log.i("kingfit", "AlarmBroadcastReceiver - finish");
    }
}
