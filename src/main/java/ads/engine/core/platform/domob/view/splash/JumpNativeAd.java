/*
 * Wraps a SplashAd2 in the SplashMixAdView splash layout and passes the listener through to it;
 * finishAndJump only delegates to the base class, so its behaviour is unchanged.
 */
package ads.engine.core.platform.domob.view.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ad.splash.view.SplashViewListener;
import ya.b.y0.ya.yh.splash.SplashAd2;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

public class JumpNativeAd  extends SplashMixAdView<SplashAd2> {

    public JumpNativeAd(Context context, SplashAd2 splashAd, SplashViewListener splashViewListener) {
        super(context, splashAd, splashViewListener);
    }

    @Override
    public void finishAndJump(Intent intent, Activity activity) {
        super.finishAndJump(intent, activity);

    }
}
