/*
 * Empty subclass that inherits everything from InterstitialAdImpl and adds no members.
 */
package app.ad.sdk.core.source.custom.ad.splash4;

import ad.interstitial.InterstitialAdImpl;

public class Splash4Ad extends InterstitialAdImpl {

}
