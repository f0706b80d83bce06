package ya.b.yg.y0.yj.splash;

import sdk.ad.third.api.bridge.splash.AbstractSplashAdData;

/** 开屏 */
public class SplashAdapter extends AbstractSplashAdData {
}
