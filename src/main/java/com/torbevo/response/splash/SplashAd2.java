/*
 * An empty subclass of InterstitialAdImpl that adds no fields or behaviour.
 */
package com.torbevo.response.splash;

import ad.interstitial.InterstitialAdImpl;

public class SplashAd2 extends InterstitialAdImpl {
}
