/*
 * Splash view for a SplashAd2 that adds nothing to SplashMixAdView; the constructor only forwards
 * the context, ad and listener to it.
 */
package app.ad.sdk.platform.custom.view.splash;

import android.content.Context;

import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.splash.view.SplashViewListener;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

public class SimpleNativeAdView extends SplashMixAdView<SplashAd2> {
    public SimpleNativeAdView(Context context, SplashAd2 nativeAd2, SplashViewListener splashViewListener) {
        super(context, nativeAd2, splashViewListener);

    }


}
