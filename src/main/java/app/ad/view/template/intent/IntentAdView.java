/*
 * Shows a SplashAd2 through the SplashMixAdView base and passes finishAndJump's intent and
 * activity to the SplashAd2 held in the inherited nativeAd field, so the view does not act on them
 * itself.
 */
package app.ad.view.template.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.splash.view.SplashViewListener;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

public class IntentAdView extends SplashMixAdView<SplashAd2> {
    public IntentAdView(Context context, SplashAd2 ad, SplashViewListener listener) {super(context, ad, listener);}

    @Override
    public void finishAndJump(Intent intent, Activity activity) {
        nativeAd.finishAndJump(intent, activity);
    }
}
