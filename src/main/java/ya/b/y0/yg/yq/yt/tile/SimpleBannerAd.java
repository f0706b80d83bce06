/*
 * Supplies an ad view for a NativeAd2 built on MixFloatingIconAdView. It overrides only
 * defaultLogo and defaultIcon, so layout, binding and clicks all come from the base class.
 */
package ya.b.y0.yg.yq.yt.tile;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import ad.mix.floating.MixFloatingIconAdView;

public class SimpleBannerAd extends MixFloatingIconAdView<NativeAd2> {

    public SimpleBannerAd(Context context, NativeAd2 wrapper, AdViewReadyListener listener) {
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
