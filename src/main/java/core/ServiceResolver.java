/*
 * Picks the step service class with a single PackageManager feature check, so the result depends
 * only on what the device reports.
 */
package core;

import android.content.pm.PackageManager;

import com.alretec.pedometer.AccelerometerStepDetectorService;
import com.alretec.pedometer.SensorListener;
import com.alretec.pedometer.StepSensorBase;

public class ServiceResolver {

    /**
     * The step counter sensor's service where the device has that sensor, else the accelerometer
     * one.
     */
    public static Class<? extends StepSensorBase> resolve(PackageManager pm) {
        // Both possible results extend StepSensorBase.
        if (pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
            return SensorListener.class;
        }
        return AccelerometerStepDetectorService.class;
    }
}
