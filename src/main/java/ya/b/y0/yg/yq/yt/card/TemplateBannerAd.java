/*
 * Supplies an ad view for a NativeAd2 built on CoverAdView. Apart from the two drawables returned
 * by defaultLogo and defaultIcon, all layout, binding and clicks are inherited.
 */
package ya.b.y0.yg.yq.yt.card;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import ad.mix.shelf.CoverAdView;

public class TemplateBannerAd extends CoverAdView<NativeAd2> {

    public TemplateBannerAd(Context context, NativeAd2 wrapper, AdViewReadyListener listener) {
        super(context, wrapper, listener);
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_tt;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_csj;
    }
}
