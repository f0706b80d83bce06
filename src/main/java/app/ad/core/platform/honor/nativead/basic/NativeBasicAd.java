/*
 * Shows a SplashAd2 through the shared splash mix view, passing the context, ad and listener to
 * the parent constructor unchanged.
 */
package app.ad.core.platform.honor.nativead.basic;

import android.content.Context;

import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.splash.view.SplashViewListener;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

public class NativeBasicAd extends SplashMixAdView<SplashAd2> {


    public NativeBasicAd(Context context, SplashAd2 splashAd, SplashViewListener splashViewListener) {
        super(context, splashAd, splashViewListener);
    }

}
