/*
 * An empty AbstractFeedAd subclass that adds no members of its own.
 */
package app.ad.rtb.response.feed;

import ad.feed.AbstractFeedAd;

public class RtbFeedItem extends AbstractFeedAd {
}
