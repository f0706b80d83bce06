/*
 * Empty subclass; all behavior comes from AbstractSplashAdData.
 */
package bid.reward;

import ad.splash3.AbstractSplashAdData;

public class RewardBidRequest extends AbstractSplashAdData {
}
