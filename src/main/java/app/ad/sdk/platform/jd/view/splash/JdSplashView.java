package app.ad.sdk.platform.jd.view.splash;

import android.content.Context;

import ad.splash.view.SplashViewListener;
import app.ad.mix.render.self.view.splash.SplashMixAdView;
import ya.b.y0.ya.yh.splash.SplashAd2;

/**
 * JD splash view; layout, rendering and the listener callbacks all come from SplashMixAdView.
 */
public class JdSplashView extends SplashMixAdView<SplashAd2> {

    /**
     * Passes straight through. It is kept as a distinct type for JD splash ads.
     */
    public JdSplashView(Context context, SplashAd2 splashAd, SplashViewListener listener) {
        super(context, splashAd, listener);
    }
}
