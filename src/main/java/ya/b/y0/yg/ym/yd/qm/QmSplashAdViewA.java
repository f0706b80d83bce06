/*
 * Cover-style shelf view for NativeAd2: CoverAdView handles layout and binding, and this subclass
 * picks only its logo and icon drawables.
 */
package ya.b.y0.yg.ym.yd.qm;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.CoverAdView;
import ad.sdk.model.view.base.NativeAd2;

public class QmSplashAdViewA extends CoverAdView<NativeAd2> {

    public QmSplashAdViewA(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        super(context, nativeAd, viewReadyListener);
    }

    @Override
    public int defaultLogo() {
        // The logo and icon methods are the only members overridden.
        return R.mipmap.yyad_logo_com_op;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_oppo;
    }
}
