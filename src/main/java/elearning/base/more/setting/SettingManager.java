/*
 * Stores two on/off network preferences in a private SharedPreferences file named "setting",
 * behind a singleton that is created on first use. The getters read with a default of false, and
 * each setter writes one key and commits synchronously.
 */
package elearning.base.more.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's network settings, kept in SharedPreferences. Both are off by default.
 */
public class SettingManager {
    private static final String SYNC_RECORD_ONLY_WIFI = "syncRecordOnlyWifi";
    private static final String DOWNLOAD_FILE_ONLY_WIFI = "downloadFileOnlyWifi";
    private static SettingManager instance;
    private SharedPreferences preferences;

    private SettingManager(Context context) {
        // The application context is used so that the singleton does not hold on to the caller's
        // Activity.
        preferences = context.getApplicationContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * This is not synchronized, so the null check and the assignment assume a single thread. After
     * the first call, the context argument is ignored.
     */
    public static SettingManager getIntance(Context context) {
        if (instance == null) {
            instance = new SettingManager(context);
        }
        return instance;
    }

    /**
     * Dropping the instance makes the next getIntance call build a new one. The values already
     * stored in the file stay.
     */
    public static void destory() {
        instance = null;
    }

    public boolean isSyncRecordOnlyWifi() {
        return preferences.getBoolean(SYNC_RECORD_ONLY_WIFI, false);
    }

    public void setSyncRecordOnlyWifi(boolean onlyWifi) {
        // commit() writes to disk before returning and blocks the caller, unlike apply().
        preferences.edit().putBoolean(SYNC_RECORD_ONLY_WIFI, onlyWifi).commit();
    }

    public boolean isDownloadFileOnlyWifi() {
        return preferences.getBoolean(DOWNLOAD_FILE_ONLY_WIFI, false);
    }

    public void setDownloadFileOnlyWifi(boolean onlyWifi) {
        preferences.edit().putBoolean(DOWNLOAD_FILE_ONLY_WIFI, onlyWifi).commit();
    }
}
