/*
 * Splash view for SplashAd2 that adds only a constructor, so rendering and every callback through
 * the SplashViewListener come from SplashMixAdView; unlike its sibling views, it keeps the
 * inherited logo and icon.
 */
package ya.b.y0.yg.ym.yd.splash;

import android.content.Context;

import ad.splash.view.SplashViewListener;
import ya.b.y0.ya.yh.splash.SplashAd2;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

public class QmSplashAdView extends SplashMixAdView<SplashAd2> {


    public QmSplashAdView(Context context, SplashAd2 nativeAd, SplashViewListener viewReadyListener) {
        super(context, nativeAd, viewReadyListener);
    }

}
