package app.movie;

/**
 * 作用：播放相关的回调接口
 */
public interface PlayerCallback {
    /**
     * 成功回调
     * @param message 相关信息
     */
    void onSuccess(String message);

    /**
     * 失败回调
     * @param errorMessage 错误信息
     */
    void onError(String errorMessage);

    /**
     * 完成回调
     * @param finished 完成状态
     */
    void onFinished(boolean finished);
}
