/*
 * Highlight screen ad view for a NativeAd2 that follows the same registration scheme as the
 * dual-across view, with its own layout and ids. Its coupon view goes into couponMatchGroup, which
 * is made visible. For two cp values, onViewCreated registers the view itself and sets isRegister,
 * so later calls go straight to the base class. For one other cp value, the listener is stored and
 * the nativeAd.registerViewForInteraction call waits until viewWillAppear, with buttonView as the
 * third view.
 */
package com.evveza.ad.partner.grm.view.screen;

import android.content.Context;
import android.view.View;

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
import app.ad.screen.highlight.HighlightScreenAdView;

public class GrmScreenHighLight extends HighlightScreenAdView<NativeAd2> {
    /**
     * False until the self-registration in onViewCreated returns, so that call still builds the
     * binder; afterwards registerViewForInteraction skips straight to super.
     */
    public boolean isRegister = false;
    /**
     * Set only on the deferred cp path and never cleared here, so each viewWillAppear repeats the
     * nativeAd registration with it.
     */
    public AdListener2 iListener;

    public GrmScreenHighLight(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        super(context, nativeAd, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        // A null or unlisted cp matches no literal and gets the default logo.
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

        // The coupon view is made only when coupon info exists; a null result from
        // createCouponView leaves couponMatchGroup empty and hidden.
        if (nativeAd.getCouponInf() != null) {
            ThemedFrameLayout themedFrameLayout = nativeAd.createCouponView(getContext(), 402);
            if (themedFrameLayout != null) {
                couponMatchGroup.addView(themedFrameLayout);
                clickList.add(themedFrameLayout);
                clickList.add(couponMatchGroup);
                // The match group is shown only after a coupon view was added to it; otherwise its
                // visibility is left as the base class set it.
                couponMatchGroup.setVisibility(View.VISIBLE);
            }
        }

        // These two cp values make the view register itself right away with the internal listener
        // instead of waiting for an outside call.
        if ("domob".equals(nativeAd.commonParams().getCp()) ||
                "tanxsdk".equals(nativeAd.commonParams().getCp())) {
            // Load and shown events are passed to AdResponseHelper and exposure marks a GrmFeedObj
            // or GrmDrawObj as exposed; all other callbacks do nothing.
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
            // isRegister is still false here, so the binder is built and tagged; because the cp is
            // not the deferred one, the call ends in super.
            registerViewForInteraction(adListener2);
            isRegister = true;
        }
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        // After self-registration the binder is not rebuilt; the tag set earlier stays on
        // rootView.
        if (isRegister) {
            super.registerViewForInteraction(listener);
            return;
        }
        MediationViewBinder.Builder builder = new MediationViewBinder.Builder(R.layout.ad_mix_screen_high_light)
                .titleId(R.id.ad_mix_screen_high_light_title)
                .descriptionTextId(R.id.ad_mix_screen_high_light_desc);
        // Material type 2 binds the shared video container, any other value the highlight image.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            builder.mediaViewIdId(R.id.ad_mix_video_height_wrap_layout_video);
        } else {
            builder.mainImageId(R.id.ad_mix_screen_high_light_image);
        }
        if (GrmUtils.isCustomADNAd(nativeAd.commonParams().getCp())) {
            builder.logoLayoutId(R.id.ad_mix_screen_high_light_logo);
        }
        rootView.setTag(GrmUtils.GROMORE_BINDER_TAG_ID, builder.build());

        // For this cp nothing is registered yet; the listener waits in iListener for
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

        // Unlike the dual-across view, buttonView is passed as the third view here.
        if (iListener != null) {
            nativeAd.registerViewForInteraction(rootView, videoParent, buttonView, clickList, creativeList, directDownloadList, iListener);
        }
    }

}
