/*
 * Shows a NativeAd2 as a dual banner on top of DualBannerView. For one cp whose ad is a
 * LiveCouponAd, onViewCreated fills the live and coupon texts and schedules a swap to a coupon
 * pendant. For two other cps it registers at once with a listener that only marks exposure.
 * registerViewForInteraction stores a MediationViewBinder for ad_mix_banner_dual on rootView,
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
import app.ad.banner.view.DualBannerView;
import app.ad.track.AdUtils;
import app.coroutine.task.scheduler.TaskScheduler;

public class GrmDualBanner extends DualBannerView<NativeAd2> {

    /**
     * Set true only after onViewCreated's exposure-only registration. Later
     * registerViewForInteraction calls then skip the binder and go to the base method.
     */
    public boolean isRegister = false;

    public GrmDualBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        super(context, nativeAd, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    /**
     * Four fixed cp values pick a logo. An unmatched or null cp gets yyad_logo_com_default.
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
        // Both the cp match and the LiveCouponAd type are needed, otherwise the live and coupon
        // setup is skipped.
        if ("toutiao".equals(nativeAd.commonParams().getCp())
                && nativeAd instanceof LiveCouponAd) {
            LiveCouponAd ad = (LiveCouponAd) nativeAd;
            //直播
            if (nativeAd.commonParams().getAdStyle() == 64) {
                titleView.setText(ad.getLiveName());
                clickList.add(titleView);
                // The goods name and sell count are joined with no separator, e.g. "Mug" and 12
                // give "Mug12".
                descView.setText(ad.getGoodsName() +ad.getSellCount());
                liveTag.setVisibility(View.VISIBLE);
                clickList.add(liveTag);

            }
            if (ad.hasCoupon()) {
                // The description turns INVISIBLE rather than GONE, so its space stays while the
                // coupon label shows. Without a coupon, the description is made clickable instead.
                descView.setVisibility(View.INVISIBLE);
                couponView.setVisibility(View.VISIBLE);
                clickList.add(couponView);
                //满减or立减
                if (ad.isThreshold()) {
                    // Values go in as strings, e.g. a threshold of 50 and an amount of 5 become
                    // "50" and "5". Non-threshold coupons get the yyad_live_coupon text followed
                    // by the formatted amount.
                    couponView.setText(AdUtils.formatFullReduce(String.valueOf(ad.getCouponThreshold()),
                            String.valueOf(ad.getCouponAmount())));
                } else {
                    couponView.setText(getContext().getString(R.string.yyad_live_coupon)
                            + AdUtils.formatCouponAmount(String.valueOf(ad.getCouponAmount())));
                }

                // When createCouponView returns null, no pendant is added and no swap is
                // scheduled.
                couponPendView = nativeAd.createCouponView(getContext(), 302);
                if (couponPendView != null) {
                    clickList.add(couponPendView);
                    // The pendant starts hidden. After the 2000L delay passed to TaskScheduler,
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
        }

        // Registers right here for these two cps. The call still sees isRegister false and so
        // builds the binder tag, and only afterwards is isRegister set true.
        if ("domob".equals(nativeAd.commonParams().getCp())
                || "tanxsdk".equals(nativeAd.commonParams().getCp())) {

            //注册一个只用于标记曝光的监听
            registerViewForInteraction(new AdListener2() {
                @Override
                public void onAdExposed(AdWrapper response) {
                    // Exposure is marked only for GrmFeedObj or GrmDrawObj ads. Any other
                    // NativeAd2 type is left as it is.
                    if (GrmDualBanner.this.nativeAd instanceof GrmFeedObj) {
                        ((GrmFeedObj) GrmDualBanner.this.nativeAd).setExposed();
                    } else if (GrmDualBanner.this.nativeAd instanceof GrmDrawObj) {
                        ((GrmDrawObj) GrmDualBanner.this.nativeAd).setExposed();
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
                    // Loaded and shown events are forwarded to AdResponseHelper. All other
                    // callbacks are empty.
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
            MediationViewBinder.Builder binder = new MediationViewBinder.Builder(R.layout.ad_mix_banner_dual)
                    .titleId(R.id.ad_mix_banner_dual_title)
                    .descriptionTextId(R.id.ad_mix_banner_dual_desc);

            //视频素材
            if (nativeAd.commonParams().getMaterialType() == 2) {
                // Material type 2 binds the video container id as the media view. Any other type
                // binds the dual banner image as the main image.
                binder.mediaViewIdId(R.id.ad_mix_video_height_wrap_layout_video);

            } else {
                binder.mainImageId(R.id.ad_mix_banner_dual_image);
            }

            if (GrmUtils.isCustomADNAd(nativeAd.commonParams().getCp())) {
                binder.logoLayoutId(R.id.ad_mix_banner_dual_logo);
            }

            // Stored under GROMORE_BINDER_TAG_ID before calling the base method, so the tag is
            // present when the base registration runs.
            rootView.setTag(GrmUtils.GROMORE_BINDER_TAG_ID, binder.build());
            super.registerViewForInteraction(listener);
        }
    }
}
