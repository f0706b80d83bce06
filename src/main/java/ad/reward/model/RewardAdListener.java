package ad.reward.model;

import app.ad.sdk.base.callback.nativead.AdListener2;

/**
 * Callbacks for a shown reward ad, on top of the shared ad listener callbacks.
 */
public interface RewardAdListener extends AdListener2 {

    void onReward();

    void onVideoError(int code, String msg);

    void onRewardReady();

}
