package utils.main.util.download;

/**
 * One file to download: where from, where to, and how far it got.
 */
public class DownloadTask {
    public String url;
    public String filePath;
    public boolean finished;
    public long downloadedSize;
    public long totalSize;

    public DownloadTask(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    /** Percent done, 0 while the total size is unknown. */
    public int getProgress() {
        if (totalSize <= 0) {
            return 0;
        }
        return (int) (downloadedSize * 100 / totalSize);
    }
}
