package app.ads.variant.four;

import app.ad.api.core.bridge.splash.AbstractSplashAdData;

/**
 * Adds nothing to AbstractSplashAdData; exists only as a distinct type.
 */
public class VariantFourRequest extends AbstractSplashAdData {

}
