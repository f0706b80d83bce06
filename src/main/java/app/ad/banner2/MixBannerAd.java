/*
 * Binds a NativeAd2 to the banner view base, which asks this class for only three resource IDs:
 * the layout to inflate and the default logo and icon drawables.
 */
package app.ad.banner2;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.banner.view.BaseBanner203View;

public class MixBannerAd extends BaseBanner203View<NativeAd2> {

    public MixBannerAd(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewReadyListener) {
        super(context, nativeAd, adViewReadyListener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_banner_203;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_hc;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }
}
