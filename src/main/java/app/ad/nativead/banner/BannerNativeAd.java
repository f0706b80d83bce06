/*
 * Declares a banner native ad type that takes all its behaviour from RewardAdImpl unchanged.
 */
package app.ad.nativead.banner;

import ad.reward2.RewardAdImpl;

public class BannerNativeAd extends RewardAdImpl {}
