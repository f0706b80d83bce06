/*
 * Reward ad contract: showReward displays the ad from an activity and attaches its interaction
 * listener, shouldShowReward decides whether a reward may be granted, and getDialogAdTracker
 * exposes the pre-show dialog tracker.
 */
package ad.reward.model;

import android.app.Activity;

import ad.callback.AdWrapper;
import app.ad.track.WindowViewTracker;

public interface RewardAd extends AdWrapper {

    /**
     * 激励广告唤起展示
     *
     * @param activity          需要用来弹窗的activity
     * @param interactionListener 广告互动监听
     */
    void showReward(final Activity activity, RewardAdListener interactionListener);

    /**
     * 是否可以发放奖励
     */
    boolean shouldShowReward();

    /**
     * 前置弹窗广告追踪类
     */
    WindowViewTracker getDialogAdTracker();

    /**
    * 点击激励广告
    */
    @Override
    void onRewardClick();
}
