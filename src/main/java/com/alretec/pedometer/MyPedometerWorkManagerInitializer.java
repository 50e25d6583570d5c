/*
 * Initializes WorkManager with debug-level logging from this initializer's context and reports
 * success; requireNonNull makes a null context fail at once with a NullPointerException.
 */
package com.alretec.pedometer;

import android.content.Context;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.util.Objects;

import core.ContextInitializer;

public class MyPedometerWorkManagerInitializer
extends ContextInitializer {
    @Override
    public boolean onCreate() {
        Context context = this.getContext();
        Objects.requireNonNull(context);
        WorkManager.initialize(context, new Configuration.Builder().setMinimumLoggingLevel(Log.DEBUG).build());
        return true;
    }
}
