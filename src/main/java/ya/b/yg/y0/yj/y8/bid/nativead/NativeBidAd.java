/*
 * Native bid ad type; all behavior is inherited from AbstractFeedAd unchanged.
 */
package ya.b.yg.y0.yj.y8.bid.nativead;

import ad.feed.AbstractFeedAd;

public class NativeBidAd extends AbstractFeedAd {
}
