/*
 * Stores the SensorCallback last passed to attach, replacing any earlier one.
 */
package core;

/**
 * Keeps the sensor callback of the service that owns it.
 */
public class ServiceHelper {
    private SensorCallback callback;

    public void attach(SensorCallback callback) {
        this.callback = callback;
    }
}
