/*
 * Adds nothing to AbstractSplashAdData; all of its behaviour comes from that parent.
 */
package ads.model.interstitial;

import ad.splash3.AbstractSplashAdData;

public class InterstitialAdModel extends AbstractSplashAdData {
}
