package ad.reward2;

import ya.b.yg.y0.yl.yc.y0.AdResponse2;

/**
 * 单个激励视频广告接口
 */
public interface RewardAd extends AdResponse2 {

    /**
     * 设置激励广告监听器
     */
    void setRewardAdListener(RewardAdListener listener);

    /**
     * Does nothing when no native ad is attached.
     */
    void showAd();
}
