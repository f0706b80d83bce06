/*
 * Empty subclass of InterstitialAdImpl; all of its behavior comes from that parent.
 */
package app.ad.request.splash;

import ad.interstitial.InterstitialAdImpl;

public class SplashAd2 extends InterstitialAdImpl {
}
