/*
 * Forwards to ServiceStarter.start, so the intent's target class is replaced by the resolved step
 * service.
 */
package data;

import android.content.Context;
import android.content.Intent;

import core.ServiceStarter;

public class WidgetRefresher {

    /**
     * Starts the step service, which refreshes the count that the widgets show.
     */
    public static void sendUpdate(Context context, Intent intent) {
        ServiceStarter.start(context, intent);
    }
}
