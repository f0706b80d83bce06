/*
 * Callback that receives a loaded SplashAd2 through onUncontrollableAdLoad.
 */
package ad.splash.pool;

import ya.b.y0.ya.yh.splash.SplashAd2;

public interface UncontrollableAdListener {
    void onUncontrollableAdLoad(SplashAd2 ad);
}
