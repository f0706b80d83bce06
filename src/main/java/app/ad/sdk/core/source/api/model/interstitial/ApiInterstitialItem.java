package app.ad.sdk.core.source.api.model.interstitial;

import ad.interstitial.InterstitialAdImpl;

/**
 * Local API interstitial ad; its behaviour comes from InterstitialAdImpl.
 */
public class ApiInterstitialItem extends InterstitialAdImpl {
}
