/*
 * Runs each download on its own Runner thread and tracks the running ones in a static list guarded
 * by that list's lock. downloadFile adds the runner before starting it, and the runner removes
 * itself just before its final report. stop only sets a flag that the read loop checks between
 * buffers, so a thread blocked in connect or read finishes that call first. Instances are cached
 * per key but hold no fields, so every download shares the same list.
 */
package utils.main.util.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads files on background threads. One instance per key.
 */
public class DownloadUtil {
    private static final Map<String, DownloadUtil> instances = new HashMap<String, DownloadUtil>();
    /** Downloads that are running now. */
    private static final List<Runner> running = new ArrayList<Runner>();

    private DownloadUtil() {}

    public static synchronized DownloadUtil getInstance(String key) {
        DownloadUtil util = instances.get(key);
        if (util == null) {
            util = new DownloadUtil();
            instances.put(key, util);
        }
        return util;
    }

    /** True while any download runs. */
    public static boolean hasDownloadIndicator() {
        synchronized (running) {
            return !running.isEmpty();
        }
    }

    /** Stops every running download; each ends with ERROR. */
    public static void stop() {
        synchronized (running) {
            for (Runner runner : running) {
                runner.stopped = true;
            }
        }
    }

    /** Stops all downloads and forgets the instances. */
    public static synchronized void destory() {
        // destory is synchronized on the class like getInstance, so no instance is handed out
        // while the map is cleared; stop takes the list's lock inside that.
        stop();
        instances.clear();
    }

    /**
     * Downloads task.url into task.filePath, reporting DOWNLOADING when the percent changes,
     * then FINISHED or ERROR.
     */
    public void downloadFile(DownloadTask task, IDownloadIndicator indicator) {
        Runner runner = new Runner(task, indicator);
        synchronized (running) {
            running.add(runner);
        }
        // The runner is added before it starts, so its own removal, which can come quickly on
        // failure, always finds it in the list.
        runner.start();
    }

    private static class Runner extends Thread {
        private final DownloadTask task;
        private final IDownloadIndicator indicator;
        /**
         * volatile because stop sets it from another thread and the read loop must see the change.
         */
        volatile boolean stopped;

        Runner(DownloadTask task, IDownloadIndicator indicator) {
            this.task = task;
            this.indicator = indicator;
        }

        @Override
        public void run() {
            boolean ok = false;
            HttpURLConnection conn = null;
            try {
                // Resets progress so that a task object reused for another try starts from zero.
                task.finished = false;
                task.downloadedSize = 0;
                conn = (HttpURLConnection) new URL(task.url).openConnection();
                // Any other status leaves ok false and ends with ERROR without creating the file.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // getContentLength is -1 when the server sends no length, and getProgress then
                    // stays 0.
                    task.totalSize = conn.getContentLength();
                    File file = new File(task.filePath);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int lastProgress = -1;
                        int len;
                        while (!stopped && (len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            task.downloadedSize += len;
                            // Reports only when the whole percent changes. With 1,000,000 bytes in
                            // total, the first 8192-byte read gives 0 percent and is reported
                            // because lastProgress starts at -1, and the second read gives 1.
                            if (task.getProgress() != lastProgress) {
                                lastProgress = task.getProgress();
                                report(DownloadIndicator.State.DOWNLOADING);
                            }
                        }
                    } finally {
                        // Closed in finally so that a failed read or write still releases the file
                        // and the stream before the exception reaches the outer catch.
                        out.close();
                        in.close();
                    }
                    // A stopped loop leaves a partial file behind and ends as ERROR.
                    ok = !stopped;
                }
            } catch (Exception e) {
                // Every exception, from a bad URL to a failed write, becomes an ERROR report
                // instead of escaping the thread.
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Removed from the list before the last report, so inside a FINISHED or ERROR callback
            // hasDownloadIndicator no longer counts this download.
            task.finished = ok;
            synchronized (running) {
                running.remove(this);
            }
            report(ok ? DownloadIndicator.State.FINISHED : DownloadIndicator.State.ERROR);
        }

        private void report(DownloadIndicator.State state) {
            if (indicator != null) {
                // Reports run on the download thread, so the indicator must move any UI work to
                // the main thread itself. Each report is a new DownloadIndicator holding the same
                // task object.
                indicator.onProgressChanged(new DownloadIndicator(state, task));
            }
        }
    }
}
