/*
 * Dual-across highlight view for NativeAd2; DualAcrossAdView does all the work and this subclass
 * only supplies its logo and icon ids.
 */
package ya.b.y0.yg.ym.yd.oppo;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.screen.highlight.DualAcrossAdView;

public class OppoFeedAdViewA extends DualAcrossAdView<NativeAd2> {

    public OppoFeedAdViewA(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        super(context, nativeAd, viewReadyListener);
    }

    @Override
    public int defaultLogo() {
        // The returned value is a resource id, so a change here needs the matching drawable in the
        // imported R class.
        return R.mipmap.yyad_logo_com_op;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_oppo;
    }
}
