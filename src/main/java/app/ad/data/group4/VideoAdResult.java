package app.ad.data.group4;

import app.ad.thirdparty.api.bridge.splash.AbstractSplashAdData;

/**
 * Empty subclass that takes all of its behaviour from AbstractSplashAdData.
 */
public class VideoAdResult extends AbstractSplashAdData {
}
