/*
 * Counts steps from raw accelerometer readings. Samples are buffered until they span more than
 * five seconds; processBatch then computes magnitudes and wall-clock millisecond timestamps and
 * runs detectPeaks, removeDuplicatePeaks and countSteps in that order, the last of which saves a
 * new total through saveSteps. The working lists are instance fields reused for every batch and
 * emptied at its end, while the step totals are static StepSensorBase fields.
 */
package com.alretec.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.Log;

import util.AdManager;

import core.SensorCallback;
import core.ServiceHelper;
import app.ui.styleable.StepsRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccelerometerStepDetectorService
extends StepSensorBase
implements SensorCallback {
    /**
     * Wall-clock milliseconds minus elapsed-realtime milliseconds, recomputed for each batch and
     * added to every sample's millisecond timestamp.
     */
    private long bootTimeOffset;
    private List<Object> pendingEvents;
    /**
     * Samples gathered from sensor events; handed to processBatch and replaced by a new list once
     * they span more than five seconds.
     */
    private ArrayList<StepSample> pendingSamples;
    private ArrayList<StepSample> batchSamples;
    /**
     * Consecutive samples above the 13.0 threshold in the current run; only the largest of them
     * becomes a peak.
     */
    private ArrayList<StepSample> candidatePeaks;
    private ArrayList<StepSample> detectedPeaks;
    private long lastPeakTimestamp;
    private long lastStepTimestamp;
    private int sampleCount;
    private BroadcastReceiver restartReceiver;
    private ServiceHelper serviceHelper;

    public AccelerometerStepDetectorService() {
        this("");
    }

    public AccelerometerStepDetectorService(String name) {
        this.pendingEvents = new ArrayList<>();
        this.lastPeakTimestamp = 0L;
        this.lastStepTimestamp = 0L;
        this.pendingSamples = new ArrayList<>();
        this.batchSamples = new ArrayList<>();
        this.candidatePeaks = new ArrayList<>();
        this.detectedPeaks = new ArrayList<>();
        this.sampleCount = 0;
        this.restartReceiver = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                AccelerometerStepDetectorService.this.resetCounter();
            }
        };
        this.serviceHelper = new ServiceHelper();
        this.serviceHelper.attach(this);
        this.lastPeakTimestamp = 0L;
        this.lastStepTimestamp = 0L;
        this.pendingEvents.clear();
    }

    @Override
    protected boolean saveSteps() {
        StepsRepository repository = StepsRepository.getInstance(this);
        if (StepSensorBase.steps > 0) {
            synchronized (this) {
                int storedSteps = repository.getStoredSteps(AdManager.getDayKey());
                // When the repository returns Integer.MIN_VALUE for the day key from
                // AdManager.getDayKey(), the current step count is stored as that day's entry.
                if (storedSteps == Integer.MIN_VALUE) {
                    repository.storeSteps(AdManager.getDayKey(), StepSensorBase.steps);
                } else if (storedSteps + StepSensorBase.steps < 0) {
                    int correction = Math.abs(storedSteps + StepSensorBase.steps);
                    Log.i("kingbrain", "correction in steps for bad shutdown: " + correction);
                    repository.addCorrection(correction);
                }
                repository.saveSteps(StepSensorBase.steps);
                repository.close();
                // The last-saved count and time are static, so they are shared with other
                // StepSensorBase subclasses.
                StepSensorBase.lastSavedSteps = StepSensorBase.steps;
                StepSensorBase.lastSaveTime = System.currentTimeMillis();
            }
        }
        this.notifySaved();
        return true;
    }

    /**
     * Scans the batch in order: a sample above 13.0 joins the current run, and the first sample at
     * or below 13.0 after a run closes it, adding the run's largest sample to detectedPeaks.
     * Magnitudes 12, 14, 15, 11, 16, 10 give peaks 15 and 16. A run still open at the batch end
     * adds nothing.
     */
    public void detectPeaks() {
        int runClosed = 0;
        int size = this.batchSamples.size();
        for (int i = 0; i < size; i += 1) {
            if (this.batchSamples.get(i).magnitude > 13.0) {
                this.candidatePeaks.add(this.batchSamples.get(i));
                runClosed = 0;
                continue;
            }
            if (runClosed == 0 && this.candidatePeaks.size() > 0) {
                // The comparator sorts by ascending magnitude, so the last element is the largest.
                Collections.sort(this.candidatePeaks, new StepPeakComparator());
                this.detectedPeaks.add(this.candidatePeaks.get(this.candidatePeaks.size() - 1));
                this.candidatePeaks.clear();
            }
            runClosed = 1;
        }
    }

    /**
     * Counts peaks still marked valid. Any valid peak resets the counter, but only more than three
     * set a new total of saved steps plus peaks, e.g. 100 saved and 5 peaks gives 105.
     */
    public void countSteps() {
        int validPeaks = 0;
        int size = this.detectedPeaks.size();
        for (int i = 0; i < size; i += 1) {
            if (!this.detectedPeaks.get(i).valid) continue;
            // Every valid peak counts as one step.
            validPeaks += 1;
        }
        if (validPeaks > 0) {
            this.resetCounter();
            if (validPeaks > 3) {
                StepSensorBase.steps = StepsRepository.getInstance(this.getApplicationContext()).getSavedSteps() + validPeaks;
                this.saveSteps();
                this.notifySaved();
            }
        }
    }

    @Override
    public Class<? extends StepSensorBase> getServiceClass() {
        return AccelerometerStepDetectorService.class;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.lastPeakTimestamp = 0L;
        this.lastStepTimestamp = 0L;
        this.pendingEvents.clear();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            StepSample stepSample = new StepSample();
            stepSample.accelX = sensorEvent.values[0];
            stepSample.accelY = sensorEvent.values[1];
            stepSample.accelZ = sensorEvent.values[2];
            stepSample.timestamp = sensorEvent.timestamp;
            this.pendingSamples.add(stepSample);
            // Process the collected samples once they span more than five seconds (nanosecond timestamps).
            if (this.pendingSamples.size() > 0 && (float)(this.pendingSamples.get(this.pendingSamples.size() - 1).timestamp - this.pendingSamples.get(0).timestamp) > 5.0E9f) {
                ArrayList<StepSample> batch = this.pendingSamples;
                this.pendingSamples = new ArrayList<>();
                this.processBatch(batch);
            }
        }
    }

    /**
     * Appends the samples to batchSamples, converts each in place, runs the three passes, then
     * empties every working list so nothing carries into the next batch.
     */
    public void processBatch(List<StepSample> list) {
        this.batchSamples.addAll(list);
        this.bootTimeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        int size = this.batchSamples.size();
        for (int i = 0; i < size; i += 1) {
            // Magnitude is the Euclidean norm: readings (6, 8, 9) give sqrt(36 + 64 + 81) ≈ 13.45,
            // which clears the 13.0 peak threshold.
            this.batchSamples.get(i).magnitude = Math.sqrt(Math.pow(this.batchSamples.get(i).accelX, 2.0) + Math.pow(this.batchSamples.get(i).accelY, 2.0) + Math.pow(this.batchSamples.get(i).accelZ, 2.0));
            this.batchSamples.get(i).timestamp = this.batchSamples.get(i).timestamp / 1000000L;
            StepSample stepSample = this.batchSamples.get(i);
            stepSample.timestamp += this.bootTimeOffset;
        }
        // Order matters: duplicates can only be removed from found peaks, and counting reads the
        // valid flags that removal sets.
        this.detectPeaks();
        this.removeDuplicatePeaks();
        this.countSteps();
        this.batchSamples.clear();
        this.candidatePeaks.clear();
        this.detectedPeaks.clear();
    }

    @Override
    public void registerSensor(SensorManager sensorManager) {
        Log.i("kingbrain", "acceleraometer sensor");
        if (sensorManager == null) {
            return;
        }
        // 1000 is the maximum report latency in microseconds.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST, 1000);
    }

    /**
     * Compares each valid peak with the next: when they are under 400 ms apart the smaller
     * magnitude is marked invalid, or the later one on a tie. Peaks at 1000 ms (14.0) and 1300 ms
     * (15.0) leave only the second valid.
     */
    public void removeDuplicatePeaks() {
        int size = this.detectedPeaks.size();
        for (int i = 0; i < size - 1; i += 1) {
            if (!this.detectedPeaks.get(i).valid || this.detectedPeaks.get(i + 1).timestamp - this.detectedPeaks.get(i).timestamp >= 400L) continue;
            if (this.detectedPeaks.get(i + 1).magnitude > this.detectedPeaks.get(i).magnitude) {
                this.detectedPeaks.get(i).valid = false;
                continue;
            }
            this.detectedPeaks.get(i + 1).valid = false;
        }
    }

    public class StepPeakComparator implements Comparator<StepSample> {
        @Override
        public int compare(StepSample first, StepSample second) {
            if (first.magnitude < second.magnitude) {
                return -1;
            }
            if (first.magnitude > second.magnitude) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * One accelerometer reading; timestamp holds event nanoseconds until processBatch rewrites it,
     * and valid is cleared only by removeDuplicatePeaks.
     */
    class StepSample {
        public float accelX;
        public float accelY;
        public float accelZ;
        public double magnitude;
        public long timestamp;
        public boolean valid = true;
    }

}
