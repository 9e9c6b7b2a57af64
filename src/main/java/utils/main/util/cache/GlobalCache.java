/*
 * Reads and writes app-wide strings and booleans in the private SharedPreferences file "global",
 * fetched from the application context on every call. Writes use commit, so each cache call blocks
 * until the value is stored.
 */
package utils.main.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import elearning.common.App;

/**
 * App-wide values kept in the "global" SharedPreferences.
 */
public class GlobalCache {

    private static SharedPreferences prefs() {
        return App.getApplicationContext().getSharedPreferences("global", Context.MODE_PRIVATE);
    }

    public static void cacheString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void cacheBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
