/*
 * Declares a feed response type that adds no members to RewardAdImpl.
 */
package ad.response.feed;

import ad.reward2.RewardAdImpl;

public class FeedAdResponse extends RewardAdImpl {
}
