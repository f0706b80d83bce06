package ad.bridge.listener;

/**
 * 广告生命周期监听器
 */
public interface AdLifecycleListener {

    /**
     * 广告准备就绪
     */
    void onAdReady();

    /**
     * 广告渲染完成
     */
    void onAdRender();

    /**
     * 广告展示成功
     */
    void onAdExpose();

    /**
     * 广告开始播放
     */
    void onAdShow();

    /**
     * 用户点击广告
     */
    void onAdClick();

    /**
     * 广告播放暂停
     */
    void onAdPause();

    /**
     * 广告播放继续
     */
    void onAdResume();

    /**
     * 广告跳过
     */
    void onAdSkip();

    /**
     * 广告播放完成
     */
    void onAdComplete();

    /**
     * 广告关闭
     */
    void onAdDismiss();

    /**
     * 广告错误
     */
    void onAdError();
}
