/*
 * Reward ad listener for three extra events: reward granted, video error and reward readiness.
 */
package ad.reward.model;

import ad.error.model.AdListener2;

public interface RewardAdListener extends AdListener2 {

    void onReward();

    void onVideoError(int code, String msg);

    void onRewardReady();

}
