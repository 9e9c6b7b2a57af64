package utils.main.util.download;

import java.io.File;
import java.util.Locale;

/**
 * File helpers: recursive delete and size, and a readable size text.
 */
public class FileUtil {

    /** Deletes the file, or the whole folder with its contents. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Deletes a folder with its contents. */
    public static void deleteDir(File dir) {
        if (dir.isDirectory()) {
            deleteFile(dir);
        }
    }

    /** E.g. "0B", "1.5KB", "2.0MB", "1.2GB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024.0 * 1024 * 1024));
    }

    /** Total bytes of the file or folder; 0 when missing. */
    public static long getFileSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }
}
