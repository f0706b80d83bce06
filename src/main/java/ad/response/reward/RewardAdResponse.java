package ad.response.reward;

import app.ad.mediation.core.base.splash.AbstractSplashAdData;

/**
 * Reward response type built on the splash ad data base.
 */
public class RewardAdResponse extends AbstractSplashAdData {
}
