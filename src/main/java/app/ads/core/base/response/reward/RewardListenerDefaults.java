package app.ads.core.base.response.reward;

/**
 * The default body of the reward listener's reward-ready callback; it does nothing.
 */
public final class RewardListenerDefaults {

    public static void bindRewardListener(Object listener) {
    }
}
