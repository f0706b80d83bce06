/*
 * Declares a splash response type that adds no members to AbstractFeedAd.
 */
package ad.response.splash;

import ad.feed.AbstractFeedAd;

public class SplashAdResponse extends AbstractFeedAd {
}
