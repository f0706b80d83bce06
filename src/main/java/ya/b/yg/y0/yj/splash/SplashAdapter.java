package ya.b.yg.y0.yj.splash;

import ad.splash3.AbstractSplashAdData;

/** 开屏 */
public class SplashAdapter extends AbstractSplashAdData {
}
