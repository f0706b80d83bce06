/*
 * Adds nothing to InterstitialAdImpl; all of its behaviour comes from that parent.
 */
package ads.model.splash;

import ad.interstitial.InterstitialAdImpl;

public class SplashAdModel extends InterstitialAdImpl {
}
