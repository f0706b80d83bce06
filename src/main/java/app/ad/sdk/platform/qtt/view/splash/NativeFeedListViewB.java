/*
 * Specializes SplashMixAdView for SplashAd2 ads, passing context, ad and SplashViewListener
 * unchanged to the superclass constructor, and adds no overrides or fields of its own.
 */
package app.ad.sdk.platform.qtt.view.splash;

import android.content.Context;

import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.splash.view.SplashViewListener;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

public class NativeFeedListViewB extends SplashMixAdView<SplashAd2> {
    public NativeFeedListViewB(Context context, SplashAd2 yyAd, SplashViewListener listener) {
        super(context, yyAd, listener);
    }
}
