/*
 * Banner bid ad type; all behavior is inherited from InterstitialAdImpl unchanged.
 */
package ya.b.yg.y0.yj.y8.bid.banner;

import ad.interstitial.InterstitialAdImpl;

public class BannerBidAd extends InterstitialAdImpl {
}
