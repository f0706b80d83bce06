/*
 * An empty InterstitialAdImpl subclass that adds no members of its own.
 */
package app.ad.rtb.response.banner;

import ad.interstitial.InterstitialAdImpl;

public class RtbBannerItem extends InterstitialAdImpl {
}
