package app.ad.sdk.core.source.remote.nativead.item;

import app.ad.sdk.core.bridge.splash.AbstractSplashAdData;

public class NativeAdItem extends AbstractSplashAdData {

}
