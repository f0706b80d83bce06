/*
 * Landscape theater insert view that picks logo images from the cp value. Its
 * registerViewForInteraction builds a MediationViewBinder for the landscape insert layout, stores
 * it on rootView under GrmUtils.GROMORE_BINDER_TAG_ID and delegates to the base class; with
 * isRegister true, the binder step is skipped.
 */
package com.evveza.ad.partner.grm.view.video;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.evveza.ad.R;
import com.evveza.ad.partner.grm.GrmUtils;

import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.BaseLandscapeInsertView;

public class GrmTheaterLandspaceInsertView extends BaseLandscapeInsertView<NativeAd2> {
    /**
     * When true, registration goes straight to the base class without a new binder.
     */
    public boolean isRegister = false;

    public GrmTheaterLandspaceInsertView(Context context, NativeAd2 ad, AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public int defaultLogo() {
        // Four known cp values get their own logo; any other value, null included, falls to the
        // default.
        if ("toutiao".equals(nativeAd.commonParams().getCp())) {
            return R.mipmap.yyad_logo_com_tt;
        } else if ("guangdiantong".equals(nativeAd.commonParams().getCp())) {
            return R.mipmap.yyad_logo_com_gdt;
        } else if ("baidu".equals(nativeAd.commonParams().getCp())) {
            return R.mipmap.yyad_logo_com_bd;
        } else if ("kuaishou".equals(nativeAd.commonParams().getCp())) {
            return R.mipmap.yyad_logo_com_ks;
        } else {
            return R.mipmap.yyad_logo_com_default;
        }
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        if (isRegister) {
            super.registerViewForInteraction(listener);
            return;
        }
        MediationViewBinder.Builder builder = new MediationViewBinder.Builder(R.layout.ad_mix_video_landspace_insert_view)
                .titleId(R.id.ad_min_video_ls_title)
                .descriptionTextId(R.id.ad_min_video_ls_des);

        // Logo layout is bound only for cp values that GrmUtils.isCustomADNAd accepts.
        if (GrmUtils.isCustomADNAd(nativeAd.commonParams().getCp())) {
            builder.logoLayoutId(R.id.ad_min_video_ls_logo);
        }

        // Material type 2 binds the video view; other values bind the image view.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            builder.mediaViewIdId(R.id.ad_min_video_ls_video);
        } else {
            builder.mainImageId(R.id.ad_min_video_ls_image);
        }
        // Stored before delegating, so the binder is in place when the base class registers.
        rootView.setTag(GrmUtils.GROMORE_BINDER_TAG_ID, builder.build());
        super.registerViewForInteraction(listener);
    }
}
