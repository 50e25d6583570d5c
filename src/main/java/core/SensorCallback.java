package core;

import android.hardware.SensorEventListener;

/**
 * A step service that receives sensor events.
 */
public interface SensorCallback extends SensorEventListener {
}
