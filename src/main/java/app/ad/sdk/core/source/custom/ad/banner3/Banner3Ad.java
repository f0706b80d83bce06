/*
 * Empty subclass that inherits everything from AbstractFeedAd and adds no members.
 */
package app.ad.sdk.core.source.custom.ad.banner3;

import ad.feed.AbstractFeedAd;

public class Banner3Ad extends AbstractFeedAd {

}
