package ad.bridge.listener;

/**
 * 下载进度监听器
 */
public interface DownloadProgressListener {

    /**
     * 下载进度更新
     */
    void onProgress(int progress, long total);

    /**
     * Called once when the download begins, before any progress updates arrive.
     */
    void onStartDownload();

    void onDownloadPause();

    void onDownloadResume();

    void onError(int type, String text);

    void onCompleted();
}
