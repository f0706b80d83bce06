/*
 * Shows a NativeAd2 as the 203-style banner through BaseBanner203View. Registration stores a
 * MediationViewBinder for the ad_mix_banner_203 layout on rootView before the base registration
 * runs, and the logo comes from the ad's cp string.
 */
package com.evveza.ad.partner.grm.view.banner;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.evveza.ad.R;
import com.evveza.ad.partner.grm.GrmUtils;

import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.banner.view.BaseBanner203View;

public class GrmBanner203 extends BaseBanner203View<NativeAd2> {

    public GrmBanner203(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        super(context, nativeAd, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    /**
     * Four fixed cp values map to their own logos. Anything else, null included, gets
     * yyad_logo_com_default, because equals is called on the literal.
     */
    @Override
    public int defaultLogo() {
        if ("toutiao".equals(nativeAd.commonParams().getCp())) {
            return R.mipmap.yyad_logo_com_tt;
        } else if ("guangdiantong".equals(nativeAd.commonParams().getCp())) {
            return R.mipmap.yyad_logo_com_gdt;
        } else if ("baidu".equals(nativeAd.commonParams().getCp())) {
            return R.mipmap.yyad_logo_com_bd;
        } else if ("kuaishou".equals(nativeAd.commonParams().getCp())) {
            return R.mipmap.yyad_logo_com_ks;
        }

        return R.mipmap.yyad_logo_com_default;
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        MediationViewBinder.Builder binder = new MediationViewBinder.Builder(R.layout.ad_mix_banner_203);

        // Only cps that GrmUtils treats as custom ADN get a logo slot bound. Others get the layout
        // id alone.
        if (GrmUtils.isCustomADNAd(nativeAd.commonParams().getCp())) {
            binder.logoLayoutId(R.id.ad_mix_banner_203_logo);
        }
        rootView.setTag(GrmUtils.GROMORE_BINDER_TAG_ID, binder.build());
        super.registerViewForInteraction(listener);
    }
}
