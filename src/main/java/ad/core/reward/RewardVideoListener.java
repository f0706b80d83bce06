/*
 * A reward listener that can also be asked whether its reward is ready.
 */
package ad.core.reward;

public interface RewardVideoListener extends RewardAdListener {
    boolean isRewardReady();
}
