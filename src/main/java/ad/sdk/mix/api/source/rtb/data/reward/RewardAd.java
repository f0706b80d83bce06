/*
 * Empty subclass of AbstractSplashAdData; every field and method comes from that parent.
 */
package ad.sdk.mix.api.source.rtb.data.reward;

import ad.splash3.AbstractSplashAdData;

public class RewardAd extends AbstractSplashAdData {
}
