package ya.b.yg.y0.yj.interstitial;

import ad.interstitial.InterstitialAdImpl;

/** 插屏 */
public class InterstitialAdapter extends InterstitialAdImpl {
}
