/*
 * Rewrites only the intent's target class and keeps its extras, so callers can pass actions such
 * as pause through it.
 */
package core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ServiceStarter {

    /**
     * Points the intent at the step service for this device and starts it, as a foreground
     * service from API 26.
     */
    public static void start(Context context, Intent intent) {
        intent.setClass(context, ServiceResolver.resolve(context.getPackageManager()));
        // From API 26 a service started from the background must be started as a foreground
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
