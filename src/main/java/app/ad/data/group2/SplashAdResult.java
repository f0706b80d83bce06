/*
 * Declares no members, so all behaviour comes from InterstitialAdImpl.
 */
package app.ad.data.group2;

import ad.interstitial.InterstitialAdImpl;

public class SplashAdResult extends InterstitialAdImpl {
}
