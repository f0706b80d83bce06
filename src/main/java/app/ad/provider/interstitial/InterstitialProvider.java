package app.ad.provider.interstitial;

import ad.reward2.RewardAdImpl;

/**
 * Jumo (TG SSP) reward video ad; its behaviour comes from RewardAdImpl.
 */
public class InterstitialProvider extends RewardAdImpl {
}
