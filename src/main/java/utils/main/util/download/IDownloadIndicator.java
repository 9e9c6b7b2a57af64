package utils.main.util.download;

/**
 * Told about download progress; called on the download thread.
 */
public interface IDownloadIndicator {
    void onProgressChanged(DownloadIndicator indicator);
}
