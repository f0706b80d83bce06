package ad.splash2;

/**
 * 开屏广告加载监听器
 */
public interface SplashAdLoadListener2 {

    /**
     * Receives one splash ad on success, or an error code with a message.
     */
    void onAdLoad(SplashAd2 splashAd);

    void onError(int code, String message);
}
