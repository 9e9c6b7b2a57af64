package utils.main.localserver.msf.config;

import android.content.Context;
import android.content.Intent;

/**
 * Follows storage mount changes and keeps ExternalStorage's roots up to date.
 */
public class CourseFactory {

    private static CourseFactory instance;

    private ExternalStorage externalStorage;

    private CourseFactory(Context context) {
        externalStorage = ExternalStorage.getInstance(context);
    }

    public static synchronized CourseFactory getInstance(Context context) {
        if (instance == null) {
            instance = new CourseFactory(context);
        }
        return instance;
    }

    /**
     * A mounted root is added (its files are found by the next getPathsMap scan); a removed,
     * badly removed or shared root is dropped.
     */
    public void changedMountState(String action, String path) {
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            externalStorage.addRoot(path);
        } else if (Intent.ACTION_MEDIA_REMOVED.equals(action)
                || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)
                || Intent.ACTION_MEDIA_SHARED.equals(action)) {
            externalStorage.removeRoot(path);
        }
    }

    public static synchronized void destory() {
        instance = null;
    }
}
