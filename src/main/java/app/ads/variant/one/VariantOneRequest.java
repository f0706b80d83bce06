/*
 * Empty subclass of AbstractFeedAd that adds nothing, so all its behavior is inherited.
 */
package app.ads.variant.one;

import ad.feed.AbstractFeedAd;

public class VariantOneRequest extends AbstractFeedAd {

}
