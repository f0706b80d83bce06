package app.ad.provider.splash;

import ad.feed.AbstractFeedAd;

/**
 * Jumo (TG SSP) feed ad; its behaviour comes from AbstractFeedAd.
 */
public class SplashProvider extends AbstractFeedAd {
}
