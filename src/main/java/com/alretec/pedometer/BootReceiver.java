/*
 * On boot, folds any positive saved step count from the repository into the day's total, then
 * starts the step service.
 */
package com.alretec.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import util.AdManager;

import core.ServiceStarter;
import app.ui.styleable.StepsRepository;

public class BootReceiver
extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("kingfit", "onReceive: boot");
        StepsRepository repository = StepsRepository.getInstance(context);
        long dayKey = AdManager.getDayKey();
        int savedSteps = repository.getSavedSteps();
        if (savedSteps > 0) {
            Log.d("kingfit", "on shutdown event failed:boot fixes");
            // A day key returning Integer.MIN_VALUE makes the count the day's entry; otherwise it
            // is added as a correction.
            if (repository.getStoredSteps(dayKey) == Integer.MIN_VALUE) {
                repository.storeSteps(dayKey, savedSteps);
            } else {
                repository.addCorrection(savedSteps);
            }
            // Zeroing the saved count keeps the next boot from folding it in again.
            repository.saveSteps(0);
        }
        ServiceStarter.start(context, new Intent());
    }
}
