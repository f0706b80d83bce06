package app.ad.rtb.response.video;

import app.ad.sdk.api.bridge.splash.AbstractSplashAdData;

/**
 * Marker type for RTB video items, reusing the splash ad data base.
 */
public class RtbVideoItem extends AbstractSplashAdData {
}
