/*
 * Lazily creates one shared manager whose init wraps a URL and a target path in a new
 * DownloadTask; nothing is started or stored here.
 */
package utils.main.util.download;

import android.content.Context;

/**
 * Creates download tasks.
 */
public class DownloadTaskManager {
    private static DownloadTaskManager instance;

    private DownloadTaskManager() {}

    public static synchronized DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    public DownloadTask init(String url, String path) {
        return new DownloadTask(url, path);
    }
}
