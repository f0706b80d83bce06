/*
 * Empty subclass of InterstitialAdImpl that adds nothing, so all its behavior is inherited.
 */
package app.ads.variant.two;

import ad.interstitial.InterstitialAdImpl;

public class VariantTwoRequest extends InterstitialAdImpl {

}
