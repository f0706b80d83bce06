/*
 * Splash ad view that adds nothing to SplashMixAdView. It only passes the context, ad and listener
 * through to the parent constructor.
 */
package app.ad.oppo.nativecard;

import android.content.Context;

import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.splash.view.SplashViewListener;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

public class NativeCardAdView extends SplashMixAdView<SplashAd2> {
    public NativeCardAdView(Context context, SplashAd2 nativeAd, SplashViewListener listener) {
        super(context, nativeAd, listener);
    }
}
