/*
 * Mixture-across screen ad view for a NativeAd2 that chooses a fallback logo by cp and registers
 * the ad with a MediationViewBinder stored on rootView. For two cp values, onViewCreated registers
 * the view itself with an internal listener and then sets isRegister, so any later
 * registerViewForInteraction call goes straight to the base class. For one other cp value,
 * registration only keeps the listener. The nativeAd.registerViewForInteraction call then runs in
 * viewWillAppear, with null as the third view. Unlike the other screen views, it adds no coupon
 * view.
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
import app.ad.screen.highlight.BaseMixtureView;

public class GrmScreenMixtureAcross extends BaseMixtureView<NativeAd2> {
    /**
     * Stays false through the self-registration in onViewCreated so that call builds the binder;
     * once true, registerViewForInteraction forwards directly to super.
     */
    public boolean isRegister = false;
    /**
     * Filled only on the deferred cp path and never reset here, so every viewWillAppear registers
     * nativeAd again with it.
     */
    public AdListener2 iListener;

    public GrmScreenMixtureAcross(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        super(context, nativeAd, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        // equals is called on each literal, so a null or unknown cp returns the default logo.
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

        // For these two cp values the view registers itself here rather than waiting for an
        // outside caller.
        if ("domob".equals(nativeAd.commonParams().getCp()) ||
                "tanxsdk".equals(nativeAd.commonParams().getCp())) {
            // Only load, shown and exposed events act: the first two go through AdResponseHelper,
            // and exposure marks a GrmFeedObj or GrmDrawObj as exposed.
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
            // Called while isRegister is false, so the binder is built; the cp is not the deferred
            // one, so it finishes in super.registerViewForInteraction.
            registerViewForInteraction(adListener2);
            isRegister = true;
        }
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        // After self-registration, the binder tag set earlier remains on rootView and no new
        // binder is built.
        if (isRegister) {
            super.registerViewForInteraction(listener);
            return;
        }
        MediationViewBinder.Builder builder = new MediationViewBinder.Builder(R.layout.ad_mix_screen_mixture_across)
                .titleId(R.id.ad_mix_screen_mixture_across_title)
                .descriptionTextId(R.id.ad_mix_screen_mixture_across_desc);
        // Material type 2 binds the shared video container; other values bind the mixture-across
        // image.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            builder.mediaViewIdId(R.id.ad_mix_video_height_wrap_layout_video);
        } else {
            builder.mainImageId(R.id.ad_mix_screen_mixture_across_image);
        }
        if (GrmUtils.isCustomADNAd(nativeAd.commonParams().getCp())) {
            builder.logoLayoutId(R.id.ad_mix_screen_mixture_across_logo);
        }
        rootView.setTag(GrmUtils.GROMORE_BINDER_TAG_ID, builder.build());

        // For this cp the listener is only stored, and the registration itself waits until
        // viewWillAppear.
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
        // No third view is passed here, unlike the dual-across and highlight views.
        if (iListener != null) {
            nativeAd.registerViewForInteraction(rootView, videoParent, null, clickList, creativeList, directDownloadList, iListener);
        }
    }
}
