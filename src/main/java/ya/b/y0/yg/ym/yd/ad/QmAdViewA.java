/*
 * Sign-in ad view for NativeAd2 that takes its layout and binding from SignInAdView and only
 * chooses which logo and icon resources it reports.
 */
package ya.b.y0.yg.ym.yd.ad;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.mix.render.self.view.signin.SignInAdView;

public class QmAdViewA extends SignInAdView<NativeAd2> {

    public QmAdViewA(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        super(context, nativeAd, viewReadyListener);
    }

    @Override
    public int defaultLogo() {
        // These are the same two resource ids returned by every sibling view here that overrides
        // them.
        return R.mipmap.yyad_logo_com_op;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_oppo;
    }
}
