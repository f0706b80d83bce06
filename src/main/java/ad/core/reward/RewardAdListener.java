/*
 * Reward callbacks add container lookup, reward granting, close and video-end notifications to the
 * base set.
 */
package ad.core.reward;

import android.view.ViewGroup;

import ad.core.listener.AdListener2;

public interface RewardAdListener extends AdListener2 {

    ViewGroup getAdContainer();

    void onReward();

    void onAdClose();

    void onVideoEnd();

}
