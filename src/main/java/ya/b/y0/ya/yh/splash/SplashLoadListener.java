/*
 * Splash load callbacks: one for a normal load, one for an uncontrollable load.
 */
package ya.b.y0.ya.yh.splash;

import ad.callback.AdListener2;

/**
 * 开屏广告相关监听器
 */
public interface SplashLoadListener extends AdListener2 {

    /**
     * 开屏广告加载完成回调
     */
    void onAdLoad(SplashAd2 splashAd);

    void onUncontrollableAdLoad(SplashAd2 splashAd);
}
