/*
 * A splash ad view that adds nothing to SplashMixAdView: the constructor only forwards the
 * context, SplashAd2 and SplashViewListener, so all rendering is inherited.
 */
package app.ad.sdk.platform.galtedor.adapter.simple;

import android.content.Context;

import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.splash.view.SplashViewListener;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

public class NativeSimpleAdAdapter extends SplashMixAdView<SplashAd2> {

    public NativeSimpleAdAdapter(Context context, SplashAd2 nativeAd, SplashViewListener listener) {
        super(context, nativeAd, listener);
    }

}
