/*
 * An empty subclass of AbstractSplashAdData that adds no fields or behaviour.
 */
package ad.sdk.thirdparty.core.partner.jixin.response.reward;

import ad.splash3.AbstractSplashAdData;

public class RewardAd extends AbstractSplashAdData {
}
