/*
 * Presents a SplashAd2 through SplashMixAdView and forwards each finishAndJump request, with its
 * intent and activity, to the wrapped ad. Leaving this screen and opening the next one is
 * therefore the ad's own job.
 */
package ad.baidu.nativead.floating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.splash.view.SplashViewListener;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

public class BaiduNativeFloatingAdapter extends SplashMixAdView<SplashAd2> {
    public BaiduNativeFloatingAdapter(Context context, SplashAd2 splashAd, SplashViewListener splashListener) {
        super(context, splashAd, splashListener);
    }

    @Override
    public void finishAndJump(Intent intent, Activity thisActivity) {
        nativeAd.finishAndJump(intent,thisActivity);
    }
}
