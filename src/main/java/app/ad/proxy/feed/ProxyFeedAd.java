package app.ad.proxy.feed;

import android.content.Context;

import ad.splash.view.SplashViewListener;
import app.ad.mix.render.self.view.splash.SplashMixAdView;
import ya.b.y0.ya.yh.splash.SplashAd2;

/**
 * Splash view the vivo factory hands its splash ads to; layout, rendering and the listener callbacks all
 * come from SplashMixAdView.
 */
public class ProxyFeedAd extends SplashMixAdView<SplashAd2> {

    /**
     * Adds nothing to SplashMixAdView. It exists as a concrete, non-generic type for SplashAd2.
     */
    public ProxyFeedAd(Context context, SplashAd2 splashAd, SplashViewListener listener) {
        super(context, splashAd, listener);
    }
}
