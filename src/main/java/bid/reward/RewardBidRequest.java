package bid.reward;

import ad.bridge.splash.AbstractSplashAdData;

/**
 * Adds no members; every behaviour comes from AbstractSplashAdData.
 */
public class RewardBidRequest extends AbstractSplashAdData {
}
