/*
 * Declares no members, so all behaviour comes from AbstractFeedAd.
 */
package app.ad.data.group1;

import ad.feed.AbstractFeedAd;

public class FeedAdResult extends AbstractFeedAd {
}
