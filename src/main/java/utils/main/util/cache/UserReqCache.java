/*
 * Keeps cached answers as strings in the private preferences file user_req. get returns null for a
 * missing key, and commit makes each put and clearAll wait for the write.
 */
package utils.main.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import elearning.common.App;

/**
 * The user's cached server answers, in one SharedPreferences file keyed by tag + "_" + key.
 */
public class UserReqCache {

    private static SharedPreferences prefs() {
        return App.getApplicationContext().getSharedPreferences("user_req", Context.MODE_PRIVATE);
    }

    public static String get(String tag, String key) {
        // For example, tag "course" and key "list" are stored under "course_list".
        return prefs().getString(tag + "_" + key, null);
    }

    public static void put(String tag, String key, String value) {
        prefs().edit().putString(tag + "_" + key, value).commit();
    }

    public static void clearAll() {
        prefs().edit().clear().commit();
    }
}
