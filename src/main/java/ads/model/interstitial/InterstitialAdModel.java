package ads.model.interstitial;

import ads.app.core.ad.bridge.splash.AbstractSplashAdData;

/**
 * Adds no members; it exists only to give the inherited splash data this type name.
 */
public class InterstitialAdModel extends AbstractSplashAdData {
}
