/*
 * Adds nothing to RewardAdImpl; all of its behaviour comes from that parent.
 */
package ads.model.feed;

import ad.reward2.RewardAdImpl;

public class FeedAdModel extends RewardAdImpl {
}
