/*
 * Builds a BaseBanner203View banner for a NativeAd2 that uses the ad_mix_banner_203 layout and
 * returns the shared default icon and logo mipmap ids from the base view's overridden hooks.
 */
package app.ad.qtt.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.banner.view.BaseBanner203View;

public class MixBannerAd extends BaseBanner203View<NativeAd2> {
    public MixBannerAd(Context context, NativeAd2 adContentItem, AdViewReadyListener listener) {
        super(context, adContentItem, listener);

    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_banner_203;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_qtt;
    }

}
