/*
 * Concrete interstitial ad type that adds nothing to InterstitialAdImpl.
 */
package app.ad.slot.b;

import ad.interstitial.InterstitialAdImpl;

public class AdSlotTypeB extends InterstitialAdImpl {

}
