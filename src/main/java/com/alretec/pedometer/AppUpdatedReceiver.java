/*
 * Starts the step service through ServiceStarter for every broadcast it receives, whatever the
 * intent carries.
 */
package com.alretec.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.ServiceStarter;

public class AppUpdatedReceiver
extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceStarter.start(context, new Intent());
    }
}
