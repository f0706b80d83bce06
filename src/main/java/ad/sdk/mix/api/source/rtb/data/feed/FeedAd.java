/*
 * Empty subclass of AbstractFeedAd that adds no fields or behavior of its own.
 */
package ad.sdk.mix.api.source.rtb.data.feed;

import ad.feed.AbstractFeedAd;

public class FeedAd extends AbstractFeedAd {

}
