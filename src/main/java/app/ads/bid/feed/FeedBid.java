/*
 * Declares an empty subclass, so every behavior comes from AbstractFeedAd unchanged.
 */
package app.ads.bid.feed;

import ad.feed.AbstractFeedAd;

public class FeedBid extends AbstractFeedAd {


}
