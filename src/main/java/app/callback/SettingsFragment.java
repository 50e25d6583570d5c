/*
 * Builds the pedometer's settings screen from an XML preference resource and handles each
 * preference click by opening a dialog that edits one value in the "pedometer" SharedPreferences.
 * onCreate wires the listeners and fills each summary from stored values. onPreferenceClick
 * chooses a dialog by the clicked preference's title resource. The static pickers and getters are
 * public, so other screens can read and edit the same keys (age, height, weight,
 * weight_unit_index, goal, stepsize_value, stepsize_unit) with the same defaults. Other parts of
 * the class ask for battery-optimization exemption, vendor auto-start permission and a pinned
 * home-screen widget.
 */
package app.callback;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import app.account.AccountHelper;

import app.ui.styleable.NotificationSettings;

import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.alretec.pedometer.ui.MainActivity;
import com.alretec.pedometer.widget.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    /**
     * The US locale gets 2.3 ft, 195 lbs and unit index 0. Every other locale gets 70 cm, 65 kg
     * and unit index 1. These are only fallbacks for missing keys, and onCreate computes them
     * again.
     */
    static float defaultStepSize = Locale.getDefault() == Locale.US ? 2.3f : 70f;
    static String defaultStepUnit = Locale.getDefault() == Locale.US ? "ft" : "cm";
    public static int defaultWeight = Locale.getDefault() == Locale.US ? 195 : 65;
    static int defaultWeightUnit = Locale.getDefault() == Locale.US ? 0 : 1;
    /**
     * Index order matters: 0 is pounds and 1 is kilograms. The weight unit picker, the stored
     * weight_unit_index and getWeightInKg all rely on this order.
     */
    public static final String[] weightUnits = new String[]{"lbs", "kg"};
    /**
     * Holds the one fragment that getInstance hands out. It is static, so it lives as long as the
     * class is loaded.
     */
    private static SettingsFragment instance = null;

    /**
     * Asks the user whether to pin the step widget, and pins it on OK. Below Android O the method
     * does nothing and shows no dialog. The dialog cannot be dismissed by tapping outside, so the
     * user must choose a button.
     */
    private void showAddWidgetDialog(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.app_name));
            builder.setMessage(R.string.step_widget_msg);
            builder.setCancelable(false).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The pin request needs this fragment's instance method, which is why
                    // showAddWidgetDialog is not static.
                    requestWidgetPin(activity);
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.setCancelable(false).create().show();
        }
    }

    /**
     * Shows a number wheel for age, limited to 10 through 120 and starting at the stored age or
     * 30. On OK it saves "age", updates the summary of p and, if given, the text of b.
     */
    public static void showAgePicker(final Activity activity, final SharedPreferences settings, final Preference p, final Button b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomDialogTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.number_picker_with_selector_wheel, null);
        final NumberPicker input = v.findViewById(R.id.np_numberpicker_input);
        input.setMinValue(10);
        input.setMaxValue(120);

        int age = settings.getInt("age", 30);
        input.setValue(age);
        builder.setView(v);
        builder.setTitle(R.string.set_age);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                try {
                    // Clearing focus first commits any number the user typed into the wheel's text
                    // field, so getValue returns it rather than the last scrolled value.
                    input.clearFocus();
                    if (b != null) {
                        b.setText(String.valueOf(input.getValue()));
                    }
                    settings.edit().putInt("age", input.getValue()).apply();
                    p.setSummary(activity.getString(R.string.age_summary, input.getValue()));
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        // Keeps the soft keyboard visible so a value can be typed into the picker.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    /**
     * Same flow as showAgePicker for "height", limited to 50 through 300 with a default of 165.
     * Here p may be null and its summary is then skipped.
     */
    public static void showHeightPicker(final Activity activity, final SharedPreferences settings, final Preference p, final Button b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomDialogTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.number_picker_with_selector_wheel, null);
        final NumberPicker input = v.findViewById(R.id.np_numberpicker_input);
        input.setMinValue(50);
        input.setMaxValue(300);

        int value = getHeight(settings);
        input.setValue(value);
        builder.setView(v);
        builder.setTitle(R.string.set_height_size);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                try {
                    input.clearFocus();
                    if (b != null) {
                        b.setText(String.valueOf(input.getValue()));
                    }
                    settings.edit().putInt("height", input.getValue()).apply();
                    if (p != null) {
                        p.setSummary(activity.getString(R.string.height_summary, input.getValue()));
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    /**
     * Edits "weight" (10 through 500) together with its unit in one dialog. The second wheel shows
     * weightUnits and stores the chosen index, so the number is kept in whatever unit was picked
     * and is not converted.
     */
    public static void showWeightPicker(final Activity activity, final SharedPreferences settings, final Preference p, final Button b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomDialogTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.number_picker_with_selector_wheel, null);
        final NumberPicker input = v.findViewById(R.id.np_numberpicker_input);
        input.setMinValue(10);
        input.setMaxValue(500);

        int value = getWeight(settings);
        input.setValue(value);

        // The unit wheel is hidden in the shared layout and is shown only by this picker.
        final NumberPicker unit = v.findViewById(R.id.input_unit);
        unit.setVisibility(View.VISIBLE);
        unit.setMinValue(0);
        unit.setMaxValue(SettingsFragment.weightUnits.length - 1);
        int unitIndex = getWeightUnitIndex(settings);
        unit.setDisplayedValues(weightUnits);
        unit.setValue(unitIndex);
        builder.setView(v);
        builder.setTitle(R.string.set_weight_size);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                try {
                    input.clearFocus();
                    int input_value = input.getValue();
                    if (b != null) {
                        b.setText(String.valueOf(input_value));
                    }
                    // Weight and unit are applied as two separate edits. A reader could briefly
                    // see the new weight with the old unit.
                    settings.edit().putInt("weight", input_value).apply();
                    // unit
                    int unit_index = unit.getValue();
                    settings.edit().putInt("weight_unit_index", unit_index).apply();

                    // The summary adds the unit name, for example 80 with index 1 gives the weight
                    // summary followed by " kg".
                    p.setSummary(activity.getString(R.string.weight_summary, input_value) + " " + weightUnits[unit_index]);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    /**
     * Creates the fragment lazily on first call and afterwards returns the same cached object.
     */
    public static Fragment getInstance() {
        if (instance == null) instance = new SettingsFragment();
        return instance;
    }

    /**
     * Returns the daily step goal, 7000 when none is stored.
     */
    public static int getGoal(SharedPreferences settings) {
        return settings.getInt("goal", 7000);
    }

    public static int getHeight(SharedPreferences settings) {
        return settings.getInt("height", 165);
    }

    /**
     * Formats the stored step size with Float's string form, so 70f becomes "70.0". It gives no
     * unit; the unit is kept under "stepsize_unit".
     */
    public static String getStepSizeText(SharedPreferences settings) {
        return String.valueOf(settings.getFloat("stepsize_value", defaultStepSize));
    }

    public static int getWeight(SharedPreferences settings) {
        return settings.getInt("weight", defaultWeight);
    }

    /**
     * Converts the stored weight to whole kilograms using 2.205 lbs per kg and truncating. For
     * example, 195 lbs gives 195 / 2.205 = 88.4, returned as 88. With unit index 1 the stored
     * value is returned unchanged.
     */
    public static int getWeightInKg(SharedPreferences settings) {
        int index = getWeightUnitIndex(settings);
        int w = getWeight(settings);
        if (index == 0) {
            // lbs
            w = (int) (w / 2.205);
        }
        return w;
    }

    public static int getWeightUnitIndex(SharedPreferences settings) {
        return settings.getInt("weight_unit_index", defaultWeightUnit);
    }

    /**
     * Asks the user to allow auto start where the device has a vendor auto-start manager.
     */
    public static void requestAutoStartPermission(final Activity activity) {
        try {
            // Copies the shared array into a mutable list so that installed vendor manager apps
            // can be appended after the predefined intents.
            List<Intent> intents = new ArrayList<>(Arrays.asList(AutoStartHelper.AUTO_START_INTENTS));
            // getLaunchIntentForPackage returns null when the package is not installed, so only
            // present vendor apps are added.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.asus.mobilemanager");
            if (intent != null) {
                intents.add(intent);
            }
            intent = activity.getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
            if (intent != null) {
                intents.add(intent);
            }
            // Intents are tried in order, and the first one that resolves to an activity gets the
            // dialog. The return that follows ensures at most one prompt is shown per call.
            for (final Intent intent1 : intents) {
                List<ResolveInfo> list =
                        activity.getPackageManager().queryIntentActivities(intent1,
                                PackageManager.MATCH_DEFAULT_ONLY);
                if (list.size() > 0) {
                    Log.i("kingfit", "require permission 1");
                    new AlertDialog.Builder(activity, R.style.CustomDialogTheme)
                            .setTitle(R.string.permission_required)
                            .setMessage(R.string.permission_auto_start)
                            .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS open the
                                    // vendor screen as its own task that is not kept in history or
                                    // recents.
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    try {
                                        activity.startActivity(intent1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();
                    return;
                } else {
                    Log.i("kingfit", "require permission 1 not resolved.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ask for battery optimization exemption.
     */
    public static void requestBatteryOptimizationExemption(final Activity activity) {
        // Starts from the settings intents that AutoStartHelper supplies for this device. The
        // standard exemption request is appended only when it applies.
        List<Intent> list = AutoStartHelper.getSettingsIntents(activity);
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // The exemption request exists only from Android M. It is added only when the power
        // service is available and the app is not already exempt, so an exempt app is not asked
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pm != null && !pm.isIgnoringBatteryOptimizations(activity.getApplicationContext().getPackageName())) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The "package:" URI names this app as the one to exempt.
            intent.setData(Uri.parse("package:" + activity.getApplicationContext().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            list.add(intent);
        }
        // launch
        AutoStartHelper.startIntents(list, activity, null);
        // auto start for Asus, Huawei devices.
        requestAutoStartPermission(activity);
    }

    /**
     * Add a shortcut widget to the home screen (for Android Oreo or above).
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void requestWidgetPin(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(activity);
            ComponentName myWidget = new ComponentName(activity, Widget.class);
            // Some launchers do not support pin requests. In that case only a log line is written
            // and no flag is set.
            if (mAppWidgetManager.isRequestPinAppWidgetSupported()) {
                mAppWidgetManager.requestPinAppWidget(myWidget, null, null);
                SharedPreferences sp = activity.
                        getSharedPreferences("pedometer_widget", Context.MODE_PRIVATE);
                sp.edit().putBoolean("widget_configure", true).apply();
            } else {
                Log.i("KING_WIDGET", "createAppWidget: not supported.");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);

        // Static initializers run once per process, so the locale defaults are computed again on
        // each creation to reflect the locale in effect now.
        defaultStepSize = Locale.getDefault() == Locale.US ? 2.3f : 70f;
        defaultStepUnit = Locale.getDefault() == Locale.US ? "ft" : "cm";
        defaultWeight = Locale.getDefault() == Locale.US ? 195 : 65;
        defaultWeightUnit = Locale.getDefault() == Locale.US ? 0 : 1;

        // Every value shown here is read from the private "pedometer" preferences, the same store
        // that onPreferenceClick and the static pickers write.
        final SharedPreferences prefs = getActivity().getSharedPreferences("pedometer", Context.MODE_PRIVATE);

        Preference p;

        p = findPreference("troubleshoot");
        p.setOnPreferenceClickListener(this);

        p = findPreference("widget");
        p.setOnPreferenceClickListener(this);

        // configure notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            p = findPreference("notification");
            p.setOnPreferenceClickListener(this);
        } else {
            p = findPreference("notification");
            p.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Mirrors the toggle into the "pedometer" preferences, since that store is the
                    // one the rest of this code reads.
                    prefs.edit().putBoolean("notification", (Boolean) newValue).apply();

                    // remove the shown notification when the option is turned off
                    NotificationManager mNotificationManager = (NotificationManager) getActivity()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    // Turning the option off also removes the notification posted with id 11.
                    // Turning it on posts nothing here.
                    if (!(Boolean) newValue)
                        mNotificationManager.cancel(11);
                    // Returning true accepts the change, so the preference also keeps its new
                    // checked state.
                    return true;
                }
            });
        }
        // The host activity must be MainActivity, because the cast throws otherwise. State saved
        // in onSaveInstanceState is handed back through savedInstanceState.
        AccountHelper.bindAccountPreference(findPreference("account"), savedInstanceState, (MainActivity) getActivity());
        p = findPreference("goal");
        p.setOnPreferenceClickListener(this);
        // The summary defaults must match the getters (7000 goal, 165 height, 30 age) so the
        // summaries agree with the dialogs on first run.
        p.setSummary(getString(R.string.goal_summary, String.valueOf(prefs.getInt("goal", 7000))));

        p = findPreference("stepsize");
        p.setOnPreferenceClickListener(this);
        p.setSummary(getString(R.string.step_size_summary, prefs.getFloat("stepsize_value", SettingsFragment.defaultStepSize), prefs.getString("stepsize_unit", SettingsFragment.defaultStepUnit)));

        p = findPreference("heightsize");
        p.setOnPreferenceClickListener(this);
        p.setSummary(getString(R.string.height_summary, prefs.getInt("height", 165)));

        p = findPreference("weightsize");
        p.setOnPreferenceClickListener(this);
        // Unlike the weight picker's summary, this initial summary shows the number without a unit
        // name.
        p.setSummary(getString(R.string.weight_summary, prefs.getInt("weight", SettingsFragment.defaultWeight)));

        p = findPreference("myage");
        p.setOnPreferenceClickListener(this);
        p.setSummary(getString(R.string.age_summary, prefs.getInt("age", 30)));

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Inflates the preference list through a themed context so it uses SettingsFragmentStyle,
        // without changing the activity's own theme.
        LayoutInflater themedInflater =
                inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.SettingsFragmentStyle));
        return super.onCreateView(themedInflater, container, savedInstance);
    }

    @Override
    public boolean onPreferenceClick(final Preference p) {
        // Reading the preferences again on each click picks up values written elsewhere since
        // onCreate.
        final SharedPreferences prefs = getActivity().getSharedPreferences("pedometer", Context.MODE_PRIVATE);

        switch (p.getTitleRes()) {
            case R.string.not_count_steps:
                requestBatteryOptimizationExemption(getActivity());
                break;

            case R.string.weightsize:
                showWeightPicker(getActivity(), prefs, p, null);
                break;

            case R.string.heightsize:
                showHeightPicker(getActivity(), prefs, p, null);
                break;

            case R.string.notification_settings:
                NotificationSettings.show(getActivity());
                break;

            case R.string.add_widget:
                showAddWidgetDialog(getActivity());
                break;

            case R.string.step_size:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View v = inflater.inflate(R.layout.stepsize, null);
                final RadioGroup unit = v.findViewById(R.id.unit);
                final EditText value = v.findViewById(R.id.value);

                // Any stored unit other than "cm" selects feet, including a missing key in the US
                // locale.
                String unitString = prefs.getString("stepsize_unit", defaultStepUnit);
                if (unitString.equals("cm")) {
                    unit.check(R.id.cm);
                } else {
                    unit.check(R.id.ft);
                }
                value.setText(SettingsFragment.getStepSizeText(prefs));

                builder.setView(v);
                builder.setTitle(R.string.set_step_size);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Value and unit are applied in one edit, so they always change
                            // together. Empty or non-numeric text throws NumberFormatException
                            // before anything is saved.
                            prefs.edit()
                                    .putFloat("stepsize_value", Float.parseFloat(value.getText().toString()))
                                    .putString("stepsize_unit", unit.getCheckedRadioButtonId() == R.id.cm ? "cm" : "ft")
                                    .apply();
                            // Same unit choice as the save above, written in negated form:
                            // anything other than the cm button counts as feet.
                            p.setSummary(getString(R.string.step_size_summary, Float.valueOf(value.getText().toString()), unit.getCheckedRadioButtonId() != R.id.cm ? "ft" : "cm"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog2 = builder.create();
                dialog2.show();
                break;

            case R.string.goal:
                builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
                inflater = getActivity().getLayoutInflater();
                v = inflater.inflate(R.layout.number_picker_with_selector_wheel, null);
                final NumberPicker input = v.findViewById(R.id.np_numberpicker_input);
                // The wheel indexes the 32 entries of items (0 through 31), and those labels are
                // displayed in place of the raw indexes.
                input.setMinValue(0);
                input.setMaxValue(31);

                final String[] items = new String[]{"100", "500", "1000", "2000", "3000",
                        "4000", "5000", "6000", "7000", "8000", "9000", "10000",
                        "11000", "12000", "13000", "14000", "15000", "16000",
                        "17000", "18000", "19000", "20000", "21000",
                        "22000", "23000", "24000", "25000", "26000",
                        "27000", "28000", "29000", "30000"
                };

                input.setDisplayedValues(items);

                int i = prefs.getInt("goal", 7000);
                // select the entry that matches the stored goal
                int index = Arrays.asList(items).indexOf(String.valueOf(i));
                input.setValue(index >= 0 ? index : (i / 1000) - 1);
                builder.setView(v);
                builder.setTitle(R.string.set_goal);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            input.clearFocus();
                            // The stored goal is the label of the chosen index, so only the listed
                            // values can be saved from here.
                            int i = Integer.valueOf(items[input.getValue()]);
                            prefs.edit().putInt("goal", i).apply();
                            if (p != null) {
                                p.setSummary(getActivity().getString(R.string.goal_summary, String.valueOf(items[input.getValue()])));
                            }
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                // The goal dialog uses the same keyboard setting as the number pickers above.
                Dialog dialog = builder.create();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                dialog.show();
                break;

            // Age has no extra handling here; the shared static picker does all the work.
            case R.string.age:
                showAgePicker(getActivity(), prefs, p, null);
                break;

        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AccountHelper.saveInstanceState(outState, (MainActivity) getActivity());
    }
}
