/*
 * Keeps the step total from the hardware step counter. Each counter event copies the value into
 * the static StepSensorBase.steps and calls saveSteps, which throttles writes and, when writing,
 * seeds the day's repository entry or records a correction before saving the raw count and
 * notifying listeners.
 */
package com.alretec.pedometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.Log;

import util.AdManager;

import app.ui.styleable.StepsRepository;

import java.util.Date;

/**
 * Reads Sensor.TYPE_STEP_COUNTER, whose value is a cumulative count since boot.
 */
public class SensorListener
extends StepSensorBase {
    @Override
    protected boolean saveSteps() {
        // Skips the write unless steps exceeds the last saved count by more than 3, or steps is
        // positive and at least 3000 ms have passed; with 100 last saved, 102 is skipped within 3
        // s and 104 is written at once.
        if (StepSensorBase.steps <= StepSensorBase.lastSavedSteps + 3 && (StepSensorBase.steps <= 0 || System.currentTimeMillis() < 3000L + StepSensorBase.lastSaveTime)) {
            return false;
        }
        Log.d("kingbrain", "saving steps: steps=" + StepSensorBase.steps + " lastSave=" + StepSensorBase.lastSavedSteps + " lastSaveTime=" + new Date(StepSensorBase.lastSaveTime));
        synchronized (this) {
            int storedSteps = StepsRepository.getInstance(this.getApplicationContext()).getStoredSteps(AdManager.getDayKey());
            if (storedSteps == Integer.MIN_VALUE) {
                // With no entry for the day, the stored value comes out equal to the pauseCount
                // preference, or to steps when it is unset: steps 5000 and pauseCount 4800 store
                // 4800 and move pauseCount to 5000.
                int sincePause = StepSensorBase.steps - this.getSharedPreferences("pedometer", Context.MODE_PRIVATE).getInt("pauseCount", StepSensorBase.steps);
                StepsRepository.getInstance(this.getApplicationContext()).storeSteps(AdManager.getDayKey(), StepSensorBase.steps - sincePause);
                if (sincePause > 0) {
                    this.getSharedPreferences("pedometer", Context.MODE_PRIVATE).edit().putInt("pauseCount", StepSensorBase.steps).commit();
                }
            } else if (StepSensorBase.steps + storedSteps < 0 && StepSensorBase.steps > 0) {
                int correction = Math.abs(StepSensorBase.steps + storedSteps);
                Log.i("kingbrain", "correction in steps for bad shutdown: " + correction);
                StepsRepository.getInstance(this.getApplicationContext()).addCorrection(correction);
            }
            StepsRepository.getInstance(this.getApplicationContext()).saveSteps(StepSensorBase.steps);
        }
        StepSensorBase.lastSavedSteps = StepSensorBase.steps;
        StepSensorBase.lastSaveTime = System.currentTimeMillis();
        this.notifySaved();
        return true;
    }

    @Override
    public Class<? extends StepSensorBase> getServiceClass() {
        return SensorListener.class;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            try {
                // Values beyond the int range are ignored.
                if (sensorEvent.values[0] > Integer.MAX_VALUE) {
                    return;
                }
                StepSensorBase.steps = (int)sensorEvent.values[0];
                this.saveSteps();
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void registerSensor(SensorManager sensorManager) {
        // sensorManager is used without a null check, so callers must pass one.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_FASTEST, 1000);
    }
}
