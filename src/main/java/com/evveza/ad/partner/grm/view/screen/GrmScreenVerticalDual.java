/*
 * Renders a dual-vertical mixed-screen native ad, adding an optional coupon view and choosing a
 * logo from the ad's cp value. onViewCreated fills clickList first, then, for two cp values,
 * registers interaction at once and sets isRegister. Otherwise, registerViewForInteraction stores
 * a MediationViewBinder on rootView and delegates, or, for one cp value, keeps the listener so
 * viewWillAppear can register later.
 */
package com.evveza.ad.partner.grm.view.screen;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.evveza.ad.R;
import com.evveza.ad.partner.grm.GrmUtils;
import com.evveza.ad.partner.grm.draw.GrmDrawObj;
import com.evveza.ad.partner.grm.feed.GrmFeedObj;

import ad.callback.AdWrapper;
import ad.error.model.AdListener2;
import ad.error.model.AdResponseHelper;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.coupon.ThemedFrameLayout;
import app.ad.screen.highlight.MixScreenDualVerticalAdView;

public class GrmScreenVerticalDual extends MixScreenDualVerticalAdView<NativeAd2> {

    /**
     * Once true, registerViewForInteraction skips the binder and goes straight to the base class;
     * onViewCreated sets it after its early registration.
     */
    public boolean isRegister = false;
    /**
     * Listener held for deferred registration; while it is non-null, every viewWillAppear call
     * registers the ad's views with it.
     */
    public AdListener2 iListener;

    public GrmScreenVerticalDual(Context context, NativeAd2 ad, AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        // Four known cp values each get their own logo mipmap; any other value, null included
        // since equals is called on the literal, gets the default.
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
        // Coupon views join clickList before the early registration below runs.
        if (nativeAd.getCouponInf() != null) {
            ThemedFrameLayout couponView = nativeAd.createCouponView(getContext(), 405);
            if (couponView != null) {
                couponGroup.addView(couponView);
                couponGroup.setVisibility(VISIBLE);
                clickList.add(couponView);
                clickList.add(couponGroup);
            }
        }
        // For these two cp values the binder is built and registration happens now, while
        // isRegister is still false; setting it afterwards makes later calls bypass the binder.
        if ("domob".equals(nativeAd.commonParams().getCp())
                || "tanxsdk".equals(nativeAd.commonParams().getCp())) {
            registerViewForInteraction(new AdListener2() {
                @Override
                public void onAdShown() {
                    AdResponseHelper.handleListener(this);
                }

                @Override
                public void onAdExposed(AdWrapper ada) {
                    // Marks exposure on the concrete ad type; an ad of any other type is left
                    // unchanged.
                    if (nativeAd instanceof GrmFeedObj) {
                        ((GrmFeedObj) nativeAd).setExposed();
                    } else if (nativeAd instanceof GrmDrawObj) {
                        ((GrmDrawObj) nativeAd).setExposed();
                    }
                }

                // Error, download, dialog, click and close callbacks are ignored in this early
                // registration.
                @Override
                public void onAdError(int code, String msg) {

                }

                @Override
                public void onAdLoaded(AdWrapper ada) {
                    AdResponseHelper.handleAdEvent(this, ada);
                }

                @Override
                public void onStartDownload() {

                }

                @Override
                public void onAdClick(AdWrapper ada) {

                }

                @Override
                public void onAdClose(AdWrapper ada) {

                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });
            isRegister = true;
        }
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        if (isRegister) {
            super.registerViewForInteraction(listener);
            return;
        }
        MediationViewBinder.Builder builder = new MediationViewBinder.Builder(R.layout.ad_mix_screen_dual_vertical)
                .titleId(R.id.ad_mix_screen_dual_vertical_title)
                .descriptionTextId(R.id.ad_mix_screen_dual_vertical_desc);
        // Material type 2 binds the video container as the media view; every other value binds the
        // main image view.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            builder.mediaViewIdId(R.id.ad_mix_video_height_wrap_layout_video);
        } else {
            builder.mainImageId(R.id.ad_mix_screen_dual_vertical_image);
        }
        // The logo layout is bound only when GrmUtils.isCustomADNAd accepts the cp value.
        if (GrmUtils.isCustomADNAd(nativeAd.commonParams().getCp())) {
            builder.logoLayoutId(R.id.ad_mix_screen_dual_vertical_logo);
        }

        // Stored on rootView before either branch, so the binder is present for both immediate and
        // deferred registration.
        rootView.setTag(GrmUtils.GROMORE_BINDER_TAG_ID, builder.build());
        // For this cp value registration waits for viewWillAppear, which passes rootView,
        // videoParent and the click, creative and direct-download lists straight to the ad.
        if ("SHBZ".equals(nativeAd.commonParams().getCp())) {
            // 延迟注册
            this.iListener = listener;
        } else {
            super.registerViewForInteraction(listener);
        }
    }

    @Override
    public void viewAppear() {
        super.viewAppear();
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();

        if (iListener != null) {
            nativeAd.registerViewForInteraction(rootView, videoParent, null,
                    clickList, creativeList, directDownloadList, iListener);
        }
    }
}
