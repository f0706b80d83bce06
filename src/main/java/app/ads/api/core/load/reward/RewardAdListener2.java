package app.ads.api.core.load.reward;

import ad.reward2.RewardAdListener;

/**
 * Events of an API reward ad as its wrapper follows them; an automatic close ends the ad like a
 * close.
 */
public interface RewardAdListener2 extends RewardAdListener {

    void onVideoStart();

    @Override
    default void onAdClose3() {
        onAdClose();
    }
}
