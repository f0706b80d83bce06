/*
 * Renders a theater insert native ad, adding an optional coupon view to the match group and
 * choosing a logo image from the ad's cp value. registerViewForInteraction builds a
 * MediationViewBinder for the insert layout and stores it on rootView under
 * GrmUtils.GROMORE_BINDER_TAG_ID. It then delegates to the base class, skipping the binder when
 * isRegister is true.
 */
package com.evveza.ad.partner.grm.view.video;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.evveza.ad.R;
import com.evveza.ad.partner.grm.GrmUtils;

import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.coupon.ThemedFrameLayout;
import ad.view.mix.TheaterAdView;

public class GrmTheaterInsertView extends TheaterAdView<NativeAd2> {
    /**
     * When true, the binder is not rebuilt and registration goes straight to the base class.
     */
    public boolean isRegister = false;

    public GrmTheaterInsertView(Context context, NativeAd2 ad, AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public int defaultLogo() {
        // Four known cp values map to their own logo; anything else, null included, gets the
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
    public void onViewCreated() {
        super.onViewCreated();
        // Shown only when the ad has coupon info and createCouponView returns a view; both the
        // view and its container join clickList.
        if (nativeAd.getCouponInf() != null) {
            ThemedFrameLayout couponView = nativeAd.createCouponView(getContext(), 402);
            if (couponView != null) {
                couponMatchGroup.addView(couponView);
                clickList.add(couponView);
                clickList.add(couponMatchGroup);
                couponMatchGroup.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        if (isRegister) {
            super.registerViewForInteraction(listener);
            return;
        }
        MediationViewBinder.Builder builder = new MediationViewBinder.Builder(R.layout.ad_mix_theater_insert_view)
                .titleId(R.id.ad_min_theater_title)
                .descriptionTextId(R.id.ad_min_theater_des);

        // The logo layout is bound only when GrmUtils.isCustomADNAd accepts the cp value.
        if (GrmUtils.isCustomADNAd(nativeAd.commonParams().getCp())) {
            builder.logoLayoutId(R.id.ad_min_theater_logo);
        }

        // Material type 2 binds the video view; any other value binds the image view.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            builder.mediaViewIdId(R.id.ad_min_theater_video);
        } else {
            builder.mainImageId(R.id.ad_min_theater_image);
        }
        // Set before the base call, so the binder is on rootView when registration runs.
        rootView.setTag(GrmUtils.GROMORE_BINDER_TAG_ID, builder.build());
        super.registerViewForInteraction(listener);
    }
}
