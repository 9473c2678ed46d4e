package app.download;

/**
 * download calls these from within its own call. Progress is reported only when the content length
 * is known, and only when the percentage changes.
 */
public interface DownloadListener {

    /**
     * 进度
     *
     * @param percent 进度
     */
    void onProgress(int percent);

    /**
     * 下载状态
     *
     * @param downloadTask 状态
     */
    void onStateChanged(DownloadTask downloadTask);
}
