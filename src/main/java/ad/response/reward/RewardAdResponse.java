/*
 * Declares a reward response type that adds no members to AbstractSplashAdData.
 */
package ad.response.reward;

import ad.splash3.AbstractSplashAdData;

public class RewardAdResponse extends AbstractSplashAdData {
}
