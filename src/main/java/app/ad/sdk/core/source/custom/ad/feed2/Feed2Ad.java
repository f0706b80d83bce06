package app.ad.sdk.core.source.custom.ad.feed2;

import app.ad.sdk.core.bridge.splash.AbstractSplashAdData;

/**
 * Extends AbstractSplashAdData despite its package name and adds no members.
 */
public class Feed2Ad extends AbstractSplashAdData {

}
