/*
 * Subclass of InterstitialAdImpl that adds nothing; its constructor only calls super.
 */
package app.ad.sdk.core.source.kdxf.api.splash;

import ad.interstitial.InterstitialAdImpl;

public class SplashAdImpl extends InterstitialAdImpl {

    public SplashAdImpl() {
        super();
    }
}
