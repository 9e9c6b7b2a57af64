/*
 * A plain holder for update data: version number, force flag, download URL, description and path,
 * each with a getter and setter, plus the DownloadTask for the APK. hasDownload reports whether
 * that task exists, is marked finished and has its file at filePath.
 */
package elearning.common.update;

import java.io.File;

import utils.main.util.download.DownloadTask;

/**
 * The server's answer about the latest version, plus the task that downloads its APK.
 */
public class UpdateInfo {
    private int version;
    private boolean forceUpdate;
    private String url;
    private String description;
    private String path;
    private DownloadTask downloadTask;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    /** True when the task finished and its file is there. */
    public boolean hasDownload() {
        // All three checks are needed. A finished task whose file was deleted reports false, and
        // so does an existing file whose task is not yet marked finished. Because &&
        // short-circuits, a null task is never dereferenced.
        return downloadTask != null && downloadTask.finished
                && new File(downloadTask.filePath).exists();
    }
}
