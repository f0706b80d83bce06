/*
 * Shows a NativeAd2 through the BaseBanner203View base with its own layout plus the shared default
 * icon and logo resources. The constructor forwards its arguments unchanged.
 */
package app.ad.view.template.mix;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.banner.view.BaseBanner203View;

/**
 * desp：混合样式
 */
public class MixBannerAdView extends BaseBanner203View<NativeAd2> {

    public MixBannerAdView(Context context, NativeAd2 ad, AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_bz;
    }

    /**
     * The layout id handed to the base comes from here, so swapping the banner layout needs only
     * this return value changed.
     */
    @Override
    public int layoutId() {
        return R.layout.ad_mix_banner_203;
    }
}
