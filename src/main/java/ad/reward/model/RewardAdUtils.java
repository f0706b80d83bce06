/*
 * Static helpers RewardAdObject uses for reward eligibility and for handling reward clicks.
 */
package ad.reward.model;

public final class RewardAdUtils {

    public static boolean canShowReward(RewardAd rewardAdObject) {
        return true;
    }

    public static void handleRewardClick(RewardAd rewardAdObject) {
    }
}
