package app.ad.provider.banner;

import ad.interstitial.InterstitialAdImpl;

/**
 * Jumo (TG SSP) interstitial ad; its behaviour comes from InterstitialAdImpl.
 */
public class BannerProvider extends InterstitialAdImpl {
}
