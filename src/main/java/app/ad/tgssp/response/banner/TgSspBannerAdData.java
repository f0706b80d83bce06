/*
 * Adds no members to AbstractFeedAd; serves only as a distinct type for this source.
 */
package app.ad.tgssp.response.banner;

import ad.feed.AbstractFeedAd;

public class TgSspBannerAdData extends AbstractFeedAd {
}
