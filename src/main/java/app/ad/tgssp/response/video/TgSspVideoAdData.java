package app.ad.tgssp.response.video;

import app.ad.sdk.core.bridge.splash.AbstractSplashAdData;

public class TgSspVideoAdData extends AbstractSplashAdData {
}
