/*
 * Declares an empty subclass, so every behavior comes from AbstractSplashAdData unchanged.
 */
package app.ads.bid.reward;

import ad.splash3.AbstractSplashAdData;

public class RewardBid extends AbstractSplashAdData {


}
