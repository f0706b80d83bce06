/*
 * Declares a video native ad type that takes all its behaviour from InterstitialAdImpl unchanged.
 */
package app.ad.nativead.video;

import ad.interstitial.InterstitialAdImpl;

public class VideoNativeAd extends InterstitialAdImpl {}
