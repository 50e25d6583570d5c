package com.alretec.pedometer;

import android.hardware.SensorManager;

/**
 * Shared state and plumbing of the two step services: the sensor count, the last save, and the
 * hooks StepCounterService calls.
 */
public abstract class StepSensorBase extends StepCounterService {
    protected static int steps = 0;
    protected static int lastSavedSteps = 0;
    protected static long lastSaveTime = 0;

    protected abstract boolean saveSteps();

    public abstract Class<? extends StepSensorBase> getServiceClass();

    public abstract void registerSensor(SensorManager sensorManager);

    @Override
    public Class<? extends StepCounterService> getStepServiceClass() {
        return getServiceClass();
    }

    @Override
    protected void registerSensorListener(SensorManager sensorManager) {
        registerSensor(sensorManager);
    }

    @Override
    protected boolean startStepSensing() {
        acquireWakeLock();
        return true;
    }

    /**
     * Restarts the wake lock's five-minute countdown.
     */
    protected void resetCounter() {
        releaseWakeLock();
        acquireWakeLock();
    }

    /**
     * Shows the saved count in the notification, which also broadcasts it and updates the
     * widgets.
     */
    protected void notifySaved() {
        updateNotification();
    }
}
