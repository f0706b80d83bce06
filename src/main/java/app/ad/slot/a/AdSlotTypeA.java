/*
 * Concrete feed ad type that adds nothing to AbstractFeedAd.
 */
package app.ad.slot.a;

import ad.feed.AbstractFeedAd;

public class AdSlotTypeA extends AbstractFeedAd {

}
