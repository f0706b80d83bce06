/*
 * Callback fired with the tapped withdraw tile when it is not ORIGINAL.
 */
package ad.reward.view;

public interface RewardWithdrawListener {
    void onWithdrawClick(RewardWithdrawItemView itemView);
}
