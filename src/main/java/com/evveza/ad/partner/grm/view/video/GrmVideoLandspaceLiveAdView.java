/*
 * Landscape live coupon ad view with fixed icon and logo images. registerViewForInteraction builds
 * a MediationViewBinder for the landscape live layout, binding no title or description. It stores
 * the binder on rootView under GrmUtils.GROMORE_BINDER_TAG_ID and delegates to the base class;
 * when isRegister is true it delegates without building the binder.
 */
package com.evveza.ad.partner.grm.view.video;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.evveza.ad.R;
import com.evveza.ad.partner.grm.GrmUtils;

import ad.error.model.AdListener2;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.BaseLiveLandscapeView;

public class GrmVideoLandspaceLiveAdView extends BaseLiveLandscapeView<LiveCouponAd> {
    public boolean isRegister = false;

    public GrmVideoLandspaceLiveAdView(Context context, LiveCouponAd ad, AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_csj;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_tt;
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        if (isRegister) {
            super.registerViewForInteraction(listener);
            return;
        }
        MediationViewBinder.Builder builder = new MediationViewBinder.Builder(R.layout.ad_mix_video_screen_landspace_live);

        // The logo layout is bound only when GrmUtils.isCustomADNAd accepts the cp value.
        if (GrmUtils.isCustomADNAd(nativeAd.commonParams().getCp())) {
            builder.logoLayoutId(R.id.ad_mix_video_ls_live_logo);
        }

        // Material type 2 binds the video view; any other value binds the image view.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            builder.mediaViewIdId(R.id.ad_mix_video_ls_live_video);
        } else {
            builder.mainImageId(R.id.ad_mix_video_ls_live_img);
        }
        rootView.setTag(GrmUtils.GROMORE_BINDER_TAG_ID, builder.build());
        super.registerViewForInteraction(listener);
    }
}
