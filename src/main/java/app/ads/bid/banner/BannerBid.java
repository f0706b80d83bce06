/*
 * Declares an empty subclass, so every behavior comes from RewardAdImpl unchanged.
 */
package app.ads.bid.banner;

import ad.reward2.RewardAdImpl;

public class BannerBid extends RewardAdImpl {


}
