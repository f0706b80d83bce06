/*
 * Dual-across screen ad view for a NativeAd2 that picks a fallback logo by cp, adds an optional
 * coupon view to the click targets, and registers the ad with a MediationViewBinder attached to
 * rootView. For two cp values, onViewCreated registers the view itself with an internal listener
 * and then sets isRegister. After that, any registerViewForInteraction call skips the binder and
 * goes straight to the base class. For one other cp value, registration only stores the listener
 * in iListener. The nativeAd.registerViewForInteraction call then happens in viewWillAppear.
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
import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.coupon.ThemedFrameLayout;
import app.ad.screen.highlight.DualAcrossAdView;

public class GrmScreenAcrossDual extends DualAcrossAdView<NativeAd2> {
    /**
     * Starts false so the self-registration in onViewCreated still builds and tags the binder; it
     * is set true only after that call, and from then on registerViewForInteraction forwards
     * directly to super.
     */
    public boolean isRegister = false;
    /**
     * Holds the listener for the deferred cp path; nothing here clears it, so every viewWillAppear
     * registers nativeAd with it again.
     */
    public AdListener2 iListener;

    public GrmScreenAcrossDual(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        super(context, nativeAd, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        // Each check calls equals on a literal, so a null cp matches none and falls through to the
        // default logo, as does any cp not listed.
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

        // A coupon view is added only when coupon info exists and createCouponView returns
        // non-null; both the coupon view and couponGroup then go into clickList as click targets.
        if (nativeAd.getCouponInf() != null) {
            ThemedFrameLayout themedFrameLayout = nativeAd.createCouponView(getContext(), 404);
            if (themedFrameLayout != null) {
                couponGroup.addView(themedFrameLayout);
                clickList.add(themedFrameLayout);
                clickList.add(couponGroup);
            }
        }

        // For these two cp values the view registers itself here with the anonymous listener below
        // instead of waiting for an outside caller.
        if ("domob".equals(nativeAd.commonParams().getCp()) ||
                "tanxsdk".equals(nativeAd.commonParams().getCp())) {
            // Only three callbacks do work: load and shown events go through AdResponseHelper, and
            // exposure marks the ad as exposed; the other callbacks are empty.
            AdListener2 adListener2 = new AdListener2() {
                @Override
                public void onAdLoaded(AdWrapper wrapper) {
                    AdResponseHelper.handleAdEvent(this, wrapper);
                }

                @Override
                public void onAdError(int code, String message) {

                }

                @Override
                public void onAdShown() {
                    AdResponseHelper.handleListener(this);
                }

                @Override
                public void onAdExposed(AdWrapper wrapper) {
                    // Exposure is recorded only when nativeAd is a GrmFeedObj or GrmDrawObj; other
                    // NativeAd2 types are left unchanged.
                    if (nativeAd instanceof GrmFeedObj) {
                        ((GrmFeedObj) nativeAd).setExposed();
                    } else if (nativeAd instanceof GrmDrawObj) {
                        ((GrmDrawObj) nativeAd).setExposed();
                    }
                }

                @Override
                public void onAdClick(AdWrapper wrapper) {

                }

                @Override
                public void onAdClose(AdWrapper wrapper) {

                }

                @Override
                public void onStartDownload() {

                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            };
            // Runs while isRegister is still false, so it takes the binder path; since these cp
            // values differ from the deferred one, it ends in super.registerViewForInteraction.
            registerViewForInteraction(adListener2);
            isRegister = true;
        }
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        // Once self-registered, later calls leave the binder tag set earlier on rootView in place
        // and do not build a new one.
        if (isRegister) {
            super.registerViewForInteraction(listener);
            return;
        }
        MediationViewBinder.Builder builder = new MediationViewBinder.Builder(R.layout.ad_mix_screen_dual_across)
                .titleId(R.id.ad_mix_screen_dual_across_title)
                .descriptionTextId(R.id.ad_mix_screen_dual_across_desc);
        // Material type 2 binds the shared video container; other values bind the dual-across
        // image.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            builder.mediaViewIdId(R.id.ad_mix_video_height_wrap_layout_video);
        } else {
            builder.mainImageId(R.id.ad_mix_screen_dual_across_image);
        }
        if (GrmUtils.isCustomADNAd(nativeAd.commonParams().getCp())) {
            builder.logoLayoutId(R.id.ad_mix_screen_dual_across_logo);
        }
        rootView.setTag(GrmUtils.GROMORE_BINDER_TAG_ID, builder.build());

        // For this cp the listener is only kept; the registration with nativeAd happens in
        // viewWillAppear, with detailView as the third view.
        if ("SHBZ".equals(nativeAd.commonParams().getCp())) {
            iListener = listener;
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
        // iListener is set only on the deferred cp path, so for other cp values this method adds
        // nothing beyond the base behavior.
        if (iListener != null) {
            nativeAd.registerViewForInteraction(rootView, videoParent, detailView, clickList, creativeList, directDownloadList, iListener);
        }
    }
}
