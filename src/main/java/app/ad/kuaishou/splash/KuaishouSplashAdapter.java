/*
 * Splash view for the partner that adds no behaviour of its own; SplashMixAdView, typed to
 * SplashAd2, supplies all rendering and listener calls.
 */
package app.ad.kuaishou.splash;

import android.content.Context;

import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.splash.view.SplashViewListener;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

public class KuaishouSplashAdapter extends SplashMixAdView<SplashAd2> {

    public KuaishouSplashAdapter(Context context, SplashAd2 splashAd2, SplashViewListener listener) {
        super(context, splashAd2, listener);
    }

}
