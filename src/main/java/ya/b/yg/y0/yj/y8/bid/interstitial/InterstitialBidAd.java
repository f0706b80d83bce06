/*
 * Interstitial bid ad type; all behavior is inherited from RewardAdImpl unchanged.
 */
package ya.b.yg.y0.yj.y8.bid.interstitial;

import ad.reward2.RewardAdImpl;

public class InterstitialBidAd extends RewardAdImpl {
}
