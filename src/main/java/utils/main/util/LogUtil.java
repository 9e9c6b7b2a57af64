package utils.main.util;

import android.util.Log;

import elearning.common.config.environment.AppBuildConfig;

public class LogUtil {

    /** Logs only when the build config allows it. */
    public static void e(String tag, String msg) {
        if (AppBuildConfig.CAN_LOG) {
            Log.e(tag, msg);
        }
    }
}
