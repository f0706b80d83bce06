package ya.b.yg.y0.yj.feed;

import ad.feed.AbstractFeedAd;

/** 信息流 */
public class FeedAdapter extends AbstractFeedAd {
}
