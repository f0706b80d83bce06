/*
 * Reuses SplashMixAdView for a SplashAd2, handing context, ad and SplashViewListener to the
 * superclass; it overrides nothing, so all rendering behavior is inherited.
 */
package app.ad.feed.plain;

import android.content.Context;

import ad.splash.view.SplashViewListener;
import ya.b.y0.ya.yh.splash.SplashAd2;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

public class FeedPlainAdView extends SplashMixAdView<SplashAd2> {

    public FeedPlainAdView(Context context, SplashAd2 nativeAd, SplashViewListener readyListener) {
        super(context, nativeAd, readyListener);
    }
}
