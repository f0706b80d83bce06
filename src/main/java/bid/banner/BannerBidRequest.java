/*
 * Empty subclass; all behavior comes from InterstitialAdImpl.
 */
package bid.banner;

import ad.interstitial.InterstitialAdImpl;

public class BannerBidRequest extends InterstitialAdImpl {
}
