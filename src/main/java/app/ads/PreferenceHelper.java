package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A utility class to read and write int and boolean values in shared preferences.
 */
public class PreferenceHelper {
	
	public PreferenceHelper() {
	}
    
   
    /**
     * Gets a preference value.
     *
     * @param app application context
     * @param name the preference file name
     * @param key the name of the preference being retrieved
     * @return the stored value, true if the key is missing, or false if the arguments are invalid
     */
    public static boolean getBoolean(Context app, String name, String key) {
    	// Invalid means a null context, or a null, empty or whitespace-only name or key. That case
    	// returns false, while a missing key returns true.
    	if (app == null || name == null||key == null || "".equals(name.trim())||"".equals(key.trim())) {
			// This line is written only when Logger's level is DEBUG or higher.
			Logger.log("1.0","Failed to get preferences..App context NULL");
			return false;
		}
        SharedPreferences prefs = app.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, true);
    }
    
    /**
     * Returns 0 both for invalid arguments and for a missing key, so callers cannot tell the two
     * apart.
     */
    public static int getInt(Context app, String name, String key) {
    	if (app == null || name == null||key == null || "".equals(name.trim())||"".equals(key.trim())) {
			Logger.log("1.0","Failed to get preferences..App context NULL");
			return 0;
		}
        SharedPreferences prefs = app.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }
    
    /**
     * Writes a preference value. If the arguments are invalid, nothing is written.
     *
     * @param app the context
     * @param name the preference file name
     * @param key the name of the preference to change
     * @param value the new value for the preference
     */
    public static void putInt(Context app, String name, String key, int value) {
    	if (app == null || name == null||key == null || "".equals(name.trim())||"".equals(key.trim())) {
			Logger.log("1.0","Failed to set preferences..App context NULL");
			return;
		}
        SharedPreferences prefs = app.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // reporting no result.
        editor.apply();
    }
    
    
    public static void putBoolean(Context app, String name, String key, boolean value) {
    	if (app == null || name == null||key == null || "".equals(name.trim())||"".equals(key.trim())) {
			Logger.log("1.0","Failed to set preferences..App context NULL");
			return;
		}
        SharedPreferences prefs = app.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
