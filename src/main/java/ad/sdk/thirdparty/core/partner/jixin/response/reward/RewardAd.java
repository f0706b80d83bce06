package ad.sdk.thirdparty.core.partner.jixin.response.reward;

import ad.sdk.thirdparty.core.bridge.splash.AbstractSplashAdData;

/**
 * Shares all behaviour with AbstractSplashAdData. It adds nothing of its own.
 */
public class RewardAd extends AbstractSplashAdData {
}
