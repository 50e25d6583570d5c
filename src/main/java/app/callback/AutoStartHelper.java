package app.callback;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import app.ui.styleable.StepsRepository;
import app.util.AppUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutoStartHelper {

    public static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());

    /**
     * Vendor screens where the user lets an app start by itself after a reboot.
     */
    public static final Intent[] AUTO_START_INTENTS = {
            new Intent().setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity")),
            new Intent().setComponent(new ComponentName("com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.AutobootManageActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity")),
            new Intent().setComponent(new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.oppo.safe",
                    "com.oppo.safe.permission.startup.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")),
    };

    /**
     * A new, mutable list holding the app's details settings screen.
     */
    public static List<Intent> getSettingsIntents(Activity activity) {
        List<Intent> intents = new ArrayList<>();
        intents.add(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
        return intents;
    }

    /**
     * Starts each intent that resolves to an activity, then runs "then" when one is given.
     */
    public static void startIntents(List<Intent> intents, Activity activity, Runnable then) {
        for (Intent intent : intents) {
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
        if (then != null) {
            then.run();
        }
    }

    /**
     * The first screen: the weekly chart with the goal and today's steps (today's row plus the
     * current count, as the notification shows them).
     */
    public static Fragment createFragment() {
        Context context = AppUtils.getContext();
        SharedPreferences prefs = context.getSharedPreferences("pedometer", Context.MODE_PRIVATE);
        StepsRepository repository = StepsRepository.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putInt("goal", SettingsFragment.getGoal(prefs));
        bundle.putInt("todaysteps", Math.max(repository.getSteps(AppUtils.dayStartMillis(0)) + repository.getCurrentSteps(), 0));
        Fragment fragment = new WeeklyProgressFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
