/*
 * Splash bid ad type; all behavior is inherited from AbstractSplashAdData unchanged.
 */
package ya.b.yg.y0.yj.y8.bid.splash;

import ad.splash3.AbstractSplashAdData;

public class SplashBidAd extends AbstractSplashAdData {
}
