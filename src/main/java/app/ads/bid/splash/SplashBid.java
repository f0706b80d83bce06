/*
 * Declares an empty subclass, so every behavior comes from InterstitialAdImpl unchanged.
 */
package app.ads.bid.splash;

import ad.interstitial.InterstitialAdImpl;

public class SplashBid extends InterstitialAdImpl {


}
