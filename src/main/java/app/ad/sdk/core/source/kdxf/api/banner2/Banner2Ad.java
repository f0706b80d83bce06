/*
 * Empty feed ad type whose constructor adds nothing to AbstractFeedAd.
 */
package app.ad.sdk.core.source.kdxf.api.banner2;

import ad.feed.AbstractFeedAd;

public class Banner2Ad extends AbstractFeedAd {

    public Banner2Ad() {

    }
}
