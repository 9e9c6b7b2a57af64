/*
 * Keeps a singleton set of storage root paths, starting with the primary external storage
 * directory, that mount events add to and remove from. getPathsMap walks each root's elearning
 * folder depth first and maps the root to the full paths of the plain files found, leaving out
 * directories. The methods that touch roots are synchronized on the instance, so a scan never runs
 * while a root is being added or removed.
 */
package utils.main.localserver.msf.config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import android.content.Context;
import android.os.Environment;

/**
 * The storage roots in use and the course files under the app folder ("elearning") of each.
 */
public class ExternalStorage {

    private static final String APP_FOLDER = "elearning";

    private static ExternalStorage instance;

    /**
     * LinkedHashSet ignores a root added twice and keeps insertion order, so scans visit roots in
     * the order they were added.
     */
    private Set<String> roots = new LinkedHashSet<String>();

    private ExternalStorage() {
        roots.add(Environment.getExternalStorageDirectory().getPath());
    }

    public static synchronized ExternalStorage getInstance(Context context) {
        if (instance == null) {
            instance = new ExternalStorage();
        }
        return instance;
    }

    public synchronized void addRoot(String root) {
        roots.add(root);
    }

    public synchronized void removeRoot(String root) {
        roots.remove(root);
    }

    /** Scans every root now: root -> paths of all files under root/elearning. */
    public synchronized HashMap<String, List<String>> getPathsMap() {
        HashMap<String, List<String>> map = new HashMap<String, List<String>>();
        for (String root : roots) {
            List<String> paths = new ArrayList<String>();
            // A root with no elearning folder still gets an entry, with an empty list.
            listFiles(new File(root, APP_FOLDER), paths);
            map.put(root, paths);
        }
        return map;
    }

    private static void listFiles(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is missing, not a directory, or unreadable, and
        // that branch then simply ends.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                listFiles(file, paths);
            } else {
                paths.add(file.getPath());
            }
        }
    }
}
