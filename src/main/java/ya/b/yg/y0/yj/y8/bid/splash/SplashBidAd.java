package ya.b.yg.y0.yj.y8.bid.splash;

import app.ads.sdk.core.bridge.splash.AbstractSplashAdData;

/**
 * Splash bid ad; all behaviour comes from AbstractSplashAdData.
 */
public class SplashBidAd extends AbstractSplashAdData {
}
