package ad.reward2;

import java.util.List;

/**
 * 激励视频广告加载监听（2.0）
 */
public interface RewardAdLoadListener2 {

    /**
     * 加载成功，返回可用广告列表
     */
    void onAdLoad(List<RewardAd> ads);

    /**
     * 广告加载失败
     */
    void onError(int code, String message);

    /**
     * 缓存命中，返回该广告位的广告
     */
    void onAdCached(List<RewardAd> ads);
}
