package ad.bridge.listener;

/**
 * Lifecycle callbacks for a single download task; the task owns the order of these calls.
 */
public interface DownloadStateListener {
    /**
     * 任务重试
     */
    void onRetry();

    /**
     * 任务开始下载
     */
    void onStart();

    /**
     * 任务等待执行
     */
    void onWait();

    /**
     * 下载速度更新
     */
    void onSpeedUpdate(long speed, long downloadedBytes, long totalSize);

    /**
     * 任务暂停
     */
    void onPause();

    /**
     * 任务继续
     */
    void onResume();

    /**
     * 任务停止
     */
    void onStop();

    /**
     * 任务取消
     */
    void onCancel();

    /**
     * 任务完成
     */
    void onFinish();

    /**
     * 任务失败
     *
     * @param errorCode 错误码
     * @param reason    失败原因描述
     */
    void onError(int errorCode, String reason);

    /**
     * 网络状态变化
     *
     * @param networkAvailable 是否可用网络
     */
    void onNetworkChange(boolean networkAvailable);
}
