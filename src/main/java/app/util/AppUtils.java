package app.util;

import android.content.Context;

import java.util.Calendar;

import app.core.App;

public class AppUtils {

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static Context getContext() {
        return App.getInstance();
    }

    /**
     * Local midnight of the day n days before today: 0 is today, 1 yesterday, -1 tomorrow.
     */
    public static long dayStartMillis(int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, -n);
        return calendar.getTimeInMillis();
    }
}
