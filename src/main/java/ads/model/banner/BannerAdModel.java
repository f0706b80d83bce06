/*
 * Adds nothing to AbstractFeedAd; all of its behaviour comes from that parent.
 */
package ads.model.banner;

import ad.feed.AbstractFeedAd;

public class BannerAdModel extends AbstractFeedAd {
}
