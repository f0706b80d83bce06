/*
 * Static entry point for binding a RewardAdListener; it keeps no state.
 */
package ad.reward.model;

public final class RewardListenerBinder {
    public static void bindRewardListener(RewardAdListener listener) {
    }
}
