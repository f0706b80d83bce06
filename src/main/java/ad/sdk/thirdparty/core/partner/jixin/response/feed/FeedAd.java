/*
 * An empty subclass of AbstractFeedAd that adds no fields or behaviour.
 */
package ad.sdk.thirdparty.core.partner.jixin.response.feed;

import ad.feed.AbstractFeedAd;

public class FeedAd extends AbstractFeedAd {

}
