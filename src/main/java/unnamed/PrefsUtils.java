/*
 * Static helpers that open a named private SharedPreferences file and read or write one boolean,
 * int or String key per call. Each helper resolves the file through getPreferences. An empty name
 * therefore makes writes do nothing and reads fall back to the caller's default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsUtils {
    /**
     * A null or empty name returns null rather than throwing. Every helper below treats that as no
     * storage: writes are dropped and reads return the default.
     */
    public static SharedPreferences getPreferences(String prefsname, Context context){
        return TextUtils.isEmpty(prefsname) ? null : context
                .getSharedPreferences(prefsname, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String prefsname, String key, boolean value) {
        SharedPreferences prefs = getPreferences(prefsname, context);
        if(prefs != null) {
            // apply queues the write and returns without waiting for it to reach disk.
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static void putInt(Context context, String prefsname, String key, int value) {
        SharedPreferences prefs = getPreferences(prefsname, context);
        if(prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static void putString(Context context, String prefsname, String key, String text) {
        SharedPreferences prefs = getPreferences(prefsname, context);
        // A null text is dropped instead of stored, so a null never replaces an existing value
        // through this helper.
        if(prefs != null && text != null) {
            prefs.edit().putString(key, text).apply();
        }
    }

    public static boolean getBoolean(Context context, String prefsname, String key, boolean defVal) {
        SharedPreferences prefs = getPreferences(prefsname, context);
        // The default is returned both when the key is absent and when the name yields no
        // preferences.
        return prefs != null ? prefs.getBoolean(key, defVal) : defVal;
    }

    public static int getInt(Context context, String prefsname, String key, int defVal) {
        SharedPreferences prefs = getPreferences(prefsname, context);
        return prefs != null ? prefs.getInt(key, defVal) : defVal;
    }

    public static String getString(Context context, String prefsname, String key, String defVal) {
        SharedPreferences prefs = getPreferences(prefsname, context);
        // A missing key returns defVal, which may itself be null.
        return prefs != null ? prefs.getString(key, defVal) : defVal;
    }
}
