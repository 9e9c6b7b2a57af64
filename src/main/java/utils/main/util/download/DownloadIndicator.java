package utils.main.util.download;

/**
 * One report about a download: its state and the task.
 */
public class DownloadIndicator {
    public enum State {
        ERROR, DOWNLOADING, FINISHED
    }

    public State state;
    public DownloadTask task;

    public DownloadIndicator(State state, DownloadTask task) {
        this.state = state;
        this.task = task;
    }
}
