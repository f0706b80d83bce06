/*
 * Binds SplashAd2 to SplashMixAdView, passing context, ad and a SplashViewListener to the parent
 * constructor and adding no behavior of its own.
 */
package app.ad.gdt.feed.noicon;

import android.content.Context;

import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.splash.view.SplashViewListener;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

public class SplashAdView extends SplashMixAdView<SplashAd2> {

    public SplashAdView(Context context, SplashAd2 ad, SplashViewListener readyListener) {
        super(context, ad, readyListener);
    }

}
