package app.ad.provider.feed;

import ad.splash3.AbstractSplashAdData;

/**
 * Jumo (TG SSP) splash ad; its behaviour comes from AbstractSplashAdData.
 */
public class FeedProvider extends AbstractSplashAdData {
}
