package utils.main.util;

import java.io.File;

import android.content.Context;

import utils.main.util.download.FileUtil;

public class Utiles {

    /**
     * Deletes everything in the app's data folder (cache, files, shared_prefs, databases...)
     * except "lib".
     */
    public static void clearApplicationData(Context context) {
        File appDir = context.getCacheDir().getParentFile();
        String[] children = appDir.list();
        if (children == null) {
            return;
        }
        for (String child : children) {
            if (!child.equals("lib")) {
                FileUtil.deleteDir(new File(appDir, child));
            }
        }
    }
}
