package ad.reward.model;

import app.ad.sdk.base.callback.AdListener2;

/**
 * Receives a reward ad once it has loaded.
 */
public interface NativeRewardLoadListener extends AdListener2 {
    void onAdLoad(RewardAd ad);
}
