/*
 * List-style shelf view for NativeAd2 that relies on ListStyleAdView for everything except the
 * logo and icon ids it returns.
 */
package ya.b.y0.yg.ym.yd.qm;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.ListStyleAdView;
import ad.sdk.model.view.base.NativeAd2;

public class QmSplashAdViewB extends ListStyleAdView<NativeAd2> {
    public QmSplashAdViewB(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        super(context, nativeAd, viewReadyListener);
    }

    @Override
    public int defaultLogo() {
        // The ids match those of the cover-style sibling, so both shelf styles show the same
        // images.
        return R.mipmap.yyad_logo_com_op;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_oppo;
    }
}
