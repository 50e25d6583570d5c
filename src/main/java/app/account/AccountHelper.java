package app.account;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.alretec.pedometer.ui.MainActivity;

/**
 * The account preference: shows the account chosen through Android's account chooser. The name
 * is kept in MainActivity and in the settings screen's saved state.
 */
public class AccountHelper {
    public static final int REQUEST_ACCOUNT = 1201;
    private static final String KEY_ACCOUNT = "account_name";

    public static void bindAccountPreference(Preference preference, Bundle savedInstanceState, final MainActivity activity) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ACCOUNT)) {
            activity.accountName = savedInstanceState.getString(KEY_ACCOUNT);
        }
        showAccount(preference, activity);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference p) {
                activity.startActivityForResult(AccountManager.newChooseAccountIntent(
                        null, null, null, null, null, null, null), REQUEST_ACCOUNT);
                return true;
            }
        });
    }

    public static void saveInstanceState(Bundle outState, MainActivity activity) {
        outState.putString(KEY_ACCOUNT, activity.accountName);
    }

    /**
     * Takes the chooser's answer and shows it on the settings screen when that is open.
     */
    public static void onActivityResult(MainActivity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ACCOUNT || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        activity.accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof PreferenceFragment) {
            showAccount(((PreferenceFragment) fragment).findPreference("account"), activity);
        }
    }

    private static void showAccount(Preference preference, MainActivity activity) {
        preference.setSummary(activity.accountName != null ? activity.accountName : activity.getString(R.string.no_account));
    }
}
