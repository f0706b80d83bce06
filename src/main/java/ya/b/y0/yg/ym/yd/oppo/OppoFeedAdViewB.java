/*
 * Mixture-style highlight view for NativeAd2 in which BaseMixtureView renders and binds the ad,
 * and this subclass sets only its logo and icon ids.
 */
package ya.b.y0.yg.ym.yd.oppo;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.screen.highlight.BaseMixtureView;

public class OppoFeedAdViewB extends BaseMixtureView<NativeAd2> {

    public OppoFeedAdViewB(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        super(context, nativeAd, viewReadyListener);
    }

    @Override
    public int defaultLogo() {
        // Returns the same logo id as the other mixture and dual views in this package.
        return R.mipmap.yyad_logo_com_op;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_oppo;
    }
}
