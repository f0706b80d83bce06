/*
 * Adds nothing to AbstractSplashAd and inherits its behavior unchanged.
 */
package app.ads.sdk.core.source.signed.splash.legacy;

import ad.splash2.AbstractSplashAd;

public class LegacySplashAd extends AbstractSplashAd {
}
