/*
 * Subclass of AbstractSplashAdData that declares no members of its own.
 */
package app.ad.sdk.core.source.kdxf.api.video;

import ad.splash3.AbstractSplashAdData;

public class VideoAd extends AbstractSplashAdData {
}
