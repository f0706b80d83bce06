/*
 * Landscape insert view for NativeAd2 built on BaseLandscapeInsertView, adding nothing beyond its
 * logo and icon resource ids.
 */
package ya.b.y0.yg.ym.yd.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import ad.view.mix.BaseLandscapeInsertView;

public class QmBannerAdViewB extends BaseLandscapeInsertView<NativeAd2> {

    public QmBannerAdViewB(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        super(context, nativeAd, viewReadyListener);
    }

    @Override
    public int defaultLogo() {
        // Returns an R.mipmap id; this class never loads the image itself, so any use of the id
        // happens in inherited code.
        return R.mipmap.yyad_logo_com_op;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_oppo;
    }
}
