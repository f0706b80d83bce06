/*
 * Dual vertical mix-screen view for NativeAd2, inheriting everything from
 * MixScreenDualVerticalAdView except the two resource ids it overrides.
 */
package ya.b.y0.yg.ym.yd.oppo;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.screen.highlight.MixScreenDualVerticalAdView;

public class OppoFeedAdViewC extends MixScreenDualVerticalAdView<NativeAd2> {

    public OppoFeedAdViewC(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        super(context, nativeAd, viewReadyListener);
    }

    @Override
    public int defaultLogo() {
        // Only the logo and icon ids are overridden; layout and click handling stay in the base
        // class.
        return R.mipmap.yyad_logo_com_op;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_oppo;
    }
}
