/*
 * Source-retained placement ints: 0 means none, and 1 to 4 cover splash, banner, interstitial and
 * reward.
 */
package ad.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdPlacement {
    int placementNone = 0;
    int placementSplash = 1;
    int placementBanner = 2;
    int placementInterstitial = 3;
    int placementReward = 4;
}
