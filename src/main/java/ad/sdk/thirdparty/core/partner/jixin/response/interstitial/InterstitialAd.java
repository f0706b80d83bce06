/*
 * An empty subclass of RewardAdImpl that adds no fields or behaviour.
 */
package ad.sdk.thirdparty.core.partner.jixin.response.interstitial;

import ad.reward2.RewardAdImpl;

public class InterstitialAd extends RewardAdImpl {
}
