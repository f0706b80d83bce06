/*
 * Two-method callback that reports either a confirm or a cancel action.
 */
package ad.reward.view;

public interface RewardTipCallback {

    void onConfirm();

    void onCancel();
}
