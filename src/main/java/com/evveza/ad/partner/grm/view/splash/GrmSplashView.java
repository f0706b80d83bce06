/*
 * Splash view for SplashAd2 that adds nothing to SplashMixAdView; the constructor passes context,
 * ad and listener straight through.
 */
package com.evveza.ad.partner.grm.view.splash;

import android.content.Context;

import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.splash.view.SplashViewListener;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

public class GrmSplashView extends SplashMixAdView<SplashAd2> {

    public GrmSplashView(Context context, SplashAd2 ad, SplashViewListener listener) {
        super(context, ad, listener);
    }
}
