/*
 * getDayKey equals getToday; getTomorrow passes -1 because positive offsets count back, as the
 * tests use 1 for yesterday.
 */
package util;

import app.util.AppUtils;

/**
 * Day keys of the step repository: local midnight of today and of tomorrow.
 */
public class AdManager {

    public static long getToday() {
        return AppUtils.dayStartMillis(0);
    }

    public static long getDayKey() {
        return getToday();
    }

    public static long getTomorrow() {
        return AppUtils.dayStartMillis(-1);
    }
}
