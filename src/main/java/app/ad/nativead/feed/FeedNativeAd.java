/*
 * Declares a feed native ad type that takes all its behaviour from AbstractFeedAd unchanged.
 */
package app.ad.nativead.feed;

import ad.feed.AbstractFeedAd;

public class FeedNativeAd extends AbstractFeedAd {
}
