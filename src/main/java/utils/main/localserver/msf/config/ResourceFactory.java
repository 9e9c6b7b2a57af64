package utils.main.localserver.msf.config;

import android.os.Environment;

public class ResourceFactory {

    /** The app's folder on external storage. */
    public static final String BASE_PATH_ON_SDCARD = Environment.getExternalStorageDirectory() + "/elearning";
}
