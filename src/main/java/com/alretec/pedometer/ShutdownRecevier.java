/*
 * Folds the running step counter from StepsRepository into today's stored total when the device
 * shuts down, then resets the counter to zero.
 */
package com.alretec.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import util.AdManager;

import app.ui.styleable.StepsRepository;

public class ShutdownRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        synchronized (this) {
            Log.i("kingfit", "shutdown event 3");
            StepsRepository repository = StepsRepository.getInstance(context);

            long today  = AdManager.getToday();
            // A result of Integer.MIN_VALUE means today has no row yet, so a new day is inserted
            // instead of adding to the last entry.
            if (repository.getSteps(today) == Integer.MIN_VALUE) {
                repository.insertNewDay(today, repository.getCurrentSteps());
            } else {
                repository.addToLastEntry(repository.getCurrentSteps());
            }
            repository.saveCurrentSteps(0);
            repository.close();
        }
    }
}
