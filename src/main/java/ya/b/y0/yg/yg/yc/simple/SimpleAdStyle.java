/*
 * Splash mix ad view for a SplashAd2 that adds nothing to SplashMixAdView beyond fixing its type
 * argument.
 */
package ya.b.y0.yg.yg.yc.simple;

import android.content.Context;

import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.splash.view.SplashViewListener;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

public class SimpleAdStyle extends SplashMixAdView<SplashAd2> {

  public SimpleAdStyle(Context context, SplashAd2 nativeAd, SplashViewListener listener) {
    super(context, nativeAd, listener);
  }
}
