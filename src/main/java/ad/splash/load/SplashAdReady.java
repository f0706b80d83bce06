/*
 * Splash ad that can report whether its wrapped ad is ready.
 */
package ad.splash.load;

import ya.b.y0.ya.yh.splash.SplashAd2;

public interface SplashAdReady extends SplashAd2 {

    public boolean isWrappedAdReady();
}
