package app.ad.view.template;

import app.ad.view.AdViewHost;

/**
 * What a template ad hands back once its view is built (a NativeAdView2): the ad view holding the
 * ad's listener, ready to be placed.
 */
public interface NativeAdListenerHolder extends AdViewHost {
}
