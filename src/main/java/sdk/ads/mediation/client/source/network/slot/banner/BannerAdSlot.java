/*
 * A banner type that adds nothing to the feed ad base.
 */
package sdk.ads.mediation.client.source.network.slot.banner;

import ad.feed.AbstractFeedAd;

public class BannerAdSlot extends AbstractFeedAd {
  // 当前不需要扩展信息
}
