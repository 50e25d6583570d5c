package app.ui.styleable;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the onboarding slides still have to be shown.
 */
public class OnboardingState {
    private final SharedPreferences prefs;

    public OnboardingState(Context context) {
        prefs = context.getSharedPreferences("onboarding", Context.MODE_PRIVATE);
    }

    public boolean isFirstTimeLaunch() {
        return prefs.getBoolean("first_time_launch", true);
    }

    public void setFirstTimeLaunch(boolean firstTime) {
        prefs.edit().putBoolean("first_time_launch", firstTime).apply();
    }
}
