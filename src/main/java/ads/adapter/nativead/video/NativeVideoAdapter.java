/*
 * Reuses SplashMixAdView for SplashAd2 data, fixing only its type parameter and passing context,
 * ad and listener through.
 */
package ads.adapter.nativead.video;

import android.content.Context;

import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.splash.view.SplashViewListener;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

public class NativeVideoAdapter extends SplashMixAdView<SplashAd2> {
    public NativeVideoAdapter(Context context, SplashAd2 adData, SplashViewListener listener) {
        super(context, adData, listener);
    }
}
