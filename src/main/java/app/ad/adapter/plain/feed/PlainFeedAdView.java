/*
 * Adapts a SplashAd2 to the inherited SplashMixAdView, passing context, ad and SplashViewListener
 * straight to the parent with nothing added.
 */
package app.ad.adapter.plain.feed;

import android.content.Context;

import app.ad.mix.render.self.view.splash.SplashMixAdView;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.splash.view.SplashViewListener;

public class PlainFeedAdView extends SplashMixAdView<SplashAd2> {
    public PlainFeedAdView(Context context, SplashAd2 nativeAd, SplashViewListener listener) {
        super(context, nativeAd, listener);
    }
}
