package ad.interstitial;

import java.util.List;

/**
 * 插屏广告加载监听
 */
public interface InterstitialAdLoadListener {

    /**
     * 广告加载成功
     * @param ads 广告列表
     */
    void onAdLoad(List<InterstitialAd> ads);

    /**
     * 广告加载失败
     * @param code 错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
