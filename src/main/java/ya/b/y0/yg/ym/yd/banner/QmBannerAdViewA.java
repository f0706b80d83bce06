/*
 * Theater ad view for NativeAd2 in which TheaterAdView does the rendering; this subclass only
 * fixes its logo and icon resource ids.
 */
package ya.b.y0.yg.ym.yd.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import ad.view.mix.TheaterAdView;

public class QmBannerAdViewA extends TheaterAdView<NativeAd2> {

    public QmBannerAdViewA(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        super(context, nativeAd, viewReadyListener);
    }

    @Override
    public int defaultLogo() {
        // Both ids come from the imported R class rather than from a resource class of this
        // package.
        return R.mipmap.yyad_logo_com_op;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_oppo;
    }
}
