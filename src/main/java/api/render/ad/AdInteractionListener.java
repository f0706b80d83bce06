package api.render.ad;

/**
 * Callbacks for one shown ad's lifecycle; onAdShow and onAdExposed are separate events, and errors
 * carry a numeric code plus message.
 */
public interface AdInteractionListener {
    /* 广告展示 */
    void onAdShow();

    /* 广告主动跳过 */
    void onAdSkip();

    /* 广告自动关闭 */
    void onAdAutoClose();

    /* 广告视频播放进度 */
    void onVideoProgress(int progress);

    /* 广告出现异常的回调 */
    void onAdError(int code, String msg);

    /** 渲染成功回调*/
    void onAdRendered();

    /** 点击下载回调*/
    void onStartDownload();

    /*广告点击*/
    void onAdClick();

    /** 广告曝光 */
    void onAdExposed();

}
