/*
 * Empty subclass; all behavior comes from AbstractFeedAd.
 */
package bid.feed;

import ad.feed.AbstractFeedAd;

public class FeedBidRequest extends AbstractFeedAd {
}
