/*
 * Declares an interstitial response type that adds no members to InterstitialAdImpl.
 */
package ad.response.interstitial;

import ad.interstitial.InterstitialAdImpl;

public class InterstitialAdResponse extends InterstitialAdImpl {
}
