/*
 * Load callback that passes the loaded RewardAd to its receiver.
 */
package ad.reward.model;

import ad.callback.AdListener2;

public interface NativeRewardLoadListener extends AdListener2 {
    void onAdLoad(RewardAd ad);
}
