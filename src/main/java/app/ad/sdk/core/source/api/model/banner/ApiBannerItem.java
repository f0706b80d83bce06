package app.ad.sdk.core.source.api.model.banner;

import ad.feed.AbstractFeedAd;

/**
 * Local API banner/feed ad; its behaviour comes from AbstractFeedAd.
 */
public class ApiBannerItem extends AbstractFeedAd {
}
