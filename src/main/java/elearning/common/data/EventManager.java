package elearning.common.data;

import android.content.Context;

import utils.main.util.LogUtil;

/**
 * App events for the statistics service, which is not part of this app: each one is logged.
 */
public class EventManager {
    private static final String TAG = "EventManager";
    private static EventManager instance;

    public static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public static EventManager getInstance(Context context) {
        return getInstance();
    }

    public void onAppStart() {
        LogUtil.e(TAG, "app start");
    }

    public void onAppClose() {
        LogUtil.e(TAG, "app close");
    }

    public void onAppUpdate(String version) {
        LogUtil.e(TAG, "app update " + version);
    }
}
