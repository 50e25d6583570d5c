package app.ui.styleable;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system screen with this app's notification settings.
 */
public class NotificationSettings {
    public static void show(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
