package app.ad.sdk.core.source.kdxf.api.video;

import app.ad.sdk.core.bridge.splash.AbstractSplashAdData;

/**
 * Video ad data that adds nothing to the splash ad data base.
 */
public class VideoAd extends AbstractSplashAdData {
}
