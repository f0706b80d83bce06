package app.ad.sdk.core.source.api.model.splash;

import ad.splash3.AbstractSplashAdData;

/**
 * Local API splash ad; its behaviour comes from AbstractSplashAdData.
 */
public class ApiSplashItem extends AbstractSplashAdData {
}
