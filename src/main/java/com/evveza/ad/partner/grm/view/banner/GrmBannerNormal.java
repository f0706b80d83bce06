/*
 * Shows a NativeAd2 as a normal banner on top of NativeAdViewBase. For one cp whose ad is a
 * LiveCouponAd, onViewCreated fills the live and coupon texts and schedules a swap to a coupon
 * pendant. For two other cps it registers at once with an exposure-only listener.
 * registerViewForInteraction stores a MediationViewBinder for ad_mix_banner_normal on rootView,
 * unless isRegister is already true.
 */
package com.evveza.ad.partner.grm.view.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.R;
import com.evveza.ad.partner.grm.GrmUtils;
import com.evveza.ad.partner.grm.draw.GrmDrawObj;
import com.evveza.ad.partner.grm.feed.GrmFeedObj;

import ad.callback.AdWrapper;
import ad.error.model.AdListener2;
import ad.error.model.AdResponseHelper;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.banner.view.NativeAdViewBase;
import app.ad.track.AdUtils;
import app.coroutine.task.scheduler.TaskScheduler;

public class GrmBannerNormal extends NativeAdViewBase<NativeAd2> {

    /**
     * Becomes true only after the exposure-only registration in onViewCreated. From then on,
     * registration skips building the binder tag.
     */
    public boolean isRegister = false;

    public GrmBannerNormal(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        super(context, nativeAd, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    /**
     * Four fixed cp values map to their logos. Anything else, null included, gets the default
     * logo.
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
    public void onViewCreated() {
        super.onViewCreated();
        // Both checks must pass, so that cp with an ad that is not a LiveCouponAd skips all live
        // and coupon setup.
        if ("toutiao".equals(nativeAd.commonParams().getCp()) && nativeAd instanceof LiveCouponAd) {
            LiveCouponAd ad = (LiveCouponAd) nativeAd;
            //直播
            if (nativeAd.commonParams().getAdStyle() == 64) {
                // For ad style 64 the description is the goods name directly followed by the sell
                // count, e.g. "Cup" and 35 give "Cup35".
                titleView.setText(ad.getLiveName());
                clickList.add(titleView);
                descView.setText(ad.getGoodsName() +ad.getSellCount());
                liveTag.setVisibility(View.VISIBLE);
                clickList.add(liveTag);

            }

            if (ad.hasCoupon()) {
                // INVISIBLE keeps the description's space while the coupon label shows in its
                // place. Without a coupon, the description itself is made clickable.
                descView.setVisibility(View.INVISIBLE);
                couponView.setVisibility(View.VISIBLE);
                clickList.add(couponView);
                //满减or立减
                if (ad.isThreshold()) {
                    // Threshold and amount are passed as strings, e.g. 100 and 20 become "100" and
                    // "20".
                    couponView.setText(AdUtils.formatFullReduce(String.valueOf(ad.getCouponThreshold()),
                            String.valueOf(ad.getCouponAmount())));
                } else {
                    couponView.setText(getContext().getString(R.string.yyad_live_coupon)
                            + AdUtils.formatCouponAmount(String.valueOf(ad.getCouponAmount())));
                }
                // A null pendant means nothing is added or scheduled.
                couponPendView = nativeAd.createCouponView(getContext(), 230);
                if (couponPendView != null) {
                    clickList.add(couponPendView);
                    // The pendant is added hidden. After the 2000L delay given to TaskScheduler,
                    // the main dispatcher shows it and hides innerContainer.
                    if (rootView instanceof ViewGroup) {
                        ((ViewGroup) rootView).addView(couponPendView);
                        couponPendView.setVisibility(View.GONE);
                    }
                    TaskScheduler.schedule(Dispatcher.MAIN, () -> {
                        couponPendView.setVisibility(View.VISIBLE);
                        innerContainer.setVisibility(View.GONE);
                    }, 2000L);
                }
            } else {
                clickList.add(descView);
            }
            // Runs only in the live-coupon case, after the texts and click views are set.
            handleCenterGroup();

        }

        // isRegister is still false during this call, so the binder tag is built first. Setting it
        // true afterwards sends later calls straight to the base method.
        if ("domob".equals(nativeAd.commonParams().getCp())
                || "tanxsdk".equals(nativeAd.commonParams().getCp())) {

            //注册一个只用于标记曝光的监听
            registerViewForInteraction(new AdListener2() {
                @Override
                public void onAdExposed(AdWrapper response) {
                    // Only GrmFeedObj and GrmDrawObj ads record exposure. Other types are left
                    // unchanged.
                    if (GrmBannerNormal.this.nativeAd instanceof GrmFeedObj) {
                        ((GrmFeedObj) GrmBannerNormal.this.nativeAd).setExposed();
                    } else if (GrmBannerNormal.this.nativeAd instanceof GrmDrawObj) {
                        ((GrmDrawObj) GrmBannerNormal.this.nativeAd).setExposed();
                    }
                }

                @Override
                public void onStartDownload() {

                }

                @Override
                public void onAdClick(AdWrapper response) {

                }

                @Override
                public void onAdClose(AdWrapper response) {

                }

                @Override
                public void onAdLoaded(AdWrapper response) {
                    // Loaded and shown events go to AdResponseHelper. The other callbacks do
                    // nothing.
                    AdResponseHelper.handleAdEvent(this, response);
                }

                @Override
                public void onAdError(int code, String message) {

                }

                @Override
                public void onAdShown() {
                    AdResponseHelper.handleListener(this);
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
        } else {
            //注册view
            MediationViewBinder.Builder binder = new MediationViewBinder.Builder(R.layout.ad_mix_banner_normal)
                    .titleId(R.id.ad_mix_banner_normal_title)
                    .descriptionTextId(R.id.ad_mix_banner_normal_desc);

            //视频素材
            if (nativeAd.commonParams().getMaterialType() == 2) {
                // Material type 2 binds the video container as the media view. Any other value
                // binds the banner image as the main image.
                binder.mediaViewIdId(R.id.ad_mix_video_height_wrap_layout_video);

            } else {
                binder.mainImageId(R.id.ad_mix_banner_normal_image);
            }

            if (GrmUtils.isCustomADNAd(nativeAd.commonParams().getCp())) {
                binder.logoLayoutId(R.id.ad_mix_banner_normal_logo);
            }

            // The binder is set on rootView under GROMORE_BINDER_TAG_ID before the base
            // registration, so the tag already exists when that runs.
            rootView.setTag(GrmUtils.GROMORE_BINDER_TAG_ID, binder.build());
            super.registerViewForInteraction(listener);
        }
    }
}
