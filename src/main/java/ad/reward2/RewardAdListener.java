package ad.reward2;

import api.render.ad.AdInteractionListener;

/**
 * 激励广告监听器
 */
public interface RewardAdListener extends AdInteractionListener {

    void onAdClose();

    void onCountDownEnd();

    /**
     * 视频缓存完成
     */
    void onVideoCached();

    /**
     * 视频播放完成
     */
    void onVideoComplete();
}
