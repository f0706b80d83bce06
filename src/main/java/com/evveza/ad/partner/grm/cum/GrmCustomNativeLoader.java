/*
 * Loads native feed ads for a mediation custom-network slot and returns them to the mediation
 * layer through callLoadSuccess or callLoadFail. load maps the network slot id to an AdConfig2,
 * resolves the SDK for it, applies the frequency filter, then sends an AdRequest2 to
 * loadNativeFeedAd. The anonymous listener wraps each returned NativeAd2 in a GrmCustomNativeAd,
 * or passes an error on. FailTimeController is updated on both outcomes, so it tracks success and
 * failure for each slot.
 */
package com.evveza.ad.partner.grm.cum;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.ArrayList;
import java.util.List;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import ad.callback.AdReporter;
import ad.callback.AdWrapper;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.sdk.config.AdConfig2;
import app.ad.control.FailTimeController;
import ad.sdk.core.content.AdContentItem;
import ad.request.AdRequest2;
import app.ad.filter.chain.FilterManager;
import ad.sdk.base.AbstractAdSdk;
import app.ad.track.AdUtils;

@Keep
public class GrmCustomNativeLoader extends MediationCustomNativeLoader {
    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // The slot id is read from the service config, so a null config fails at once with 20095.
        if (serviceConfig == null) {
            callLoadFail(20095, "config null");
            return;
        }

        // A null result means no config is mapped to this network slot id; the load then ends with
        // 20096.
        AdConfig2 adContent = GrmUtil.getAdConfigByPlaceId(serviceConfig.getADNNetworkSlotId());
        if (adContent == null) {
            callLoadFail(20096, "映射NewAdContent为空，应该是机型过滤");
            return;
        }
        AbstractAdSdk adSdk = AdSdk.getSdkController().getAdSdk(adContent);
        if (adSdk == null) {
            callLoadFail(20097, "AdController控制器为空，不应该出现，请联系开发人员");
            return;
        }

        // Debug messages are built but not written anywhere
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "开始加载自定义ADN自渲染信息流之前，广告商: " + adContent.cp +
                " 应用Id: " + adContent.appKey +
                " 代码位: " + adContent.placeId  +
                " BiddingType: " + (getBiddingType() == 1) +
                " isMainThread: " + AdUtils.isMainThread();
        }

        // A filtered slot fails with 20099 and no request is sent.
        if (FilterManager.getInstance().shouldFilter(new AdContentItem(adContent), 0)) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String log = "代码位被频控，广告商: " + adContent.cp +
                    " 应用Id: " + adContent.appKey +
                    " 代码位: " + adContent.placeId  +
                    " BiddingType: " + (getBiddingType() == 1) +
                    " isMainThread: " + AdUtils.isMainThread();
            }
            callLoadFail(20099, "config error: 频控");
            return;
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "真正去请求自定义ADN自渲染信息流，广告商: " + adContent.cp +
                " 应用Id: " + adContent.appKey +
                " 代码位: " + adContent.placeId  +
                " BiddingType: " + (getBiddingType() == 1) +
                " isMainThread: " + AdUtils.isMainThread();
        }

        // The content item is built again from the same config, not reused from the filter check.
        AdRequest2 request = new AdRequest2.Builder()
            .setRequestAdType(63)
            .setSize(690, 388)
            .setAdContentItem(new AdContentItem(adContent))
            .setForbidEventAnalysis(true)
            .build();
        // Only onAdLoad and onError finish the load for the mediation layer; onAdFailed and
        // onAdSuccess just report through AdReporter.
        adSdk.loadNativeFeedAd(context, request, new NativeAdLoadListener() {

            @Override
            public void onAdLoad(@NonNull List<NativeAd2> response) {
                // An empty list fails with 20098. This check also keeps the response.get(0) calls
                // in the debug block from going out of range.
                if (response.isEmpty()) {
                    callLoadFail(20098, "response is null");
                    return;
                }

                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    String log = "加载自定义ADN自渲染信息流，成功 广告商: " + adContent.cp +
                        " 应用Id: " + adContent.appKey +
                        " 代码位: " + adContent.placeId +
                        " 实际价格: " + response.get(0).commonParams().getRealEcpm() +
                        " 竞价价格: " + response.get(0).commonParams().getEcpm() +
                        " 保价价格: " + response.get(0).commonParams().getInsuredEcpm() +
                        " 广告价格权重: " + response.get(0).commonParams().getAdPriceWeight() +
                        " clientBidding: " + (getBiddingType() == 1) +
                        " 是否是视频: " + (response.get(0).commonParams().getMaterialType() == 2);
                }

                // Wrapped ads keep the SDK's response order, so the first ad stays first in the
                // list handed back.
                List<MediationCustomNativeAd> ads = new ArrayList<>();
                for (final NativeAd2 nativeAd : response) {
                    final MediationCustomNativeAd ad = new GrmCustomNativeAd(nativeAd);
                    // A bidding price is set only when the bidding type is 1, taken from the real
                    // eCPM; with other types no price is set here.
                    if (getBiddingType() == 1) {
                        ad.setBiddingPrice(nativeAd.commonParams().getRealEcpm());
                    }
                    ads.add(ad);
                    // Each ad clears the failure state for the content item and request type of
                    // its own slot, not the request built above.
                    FailTimeController.resetSlotFail(nativeAd.commonParams().getSlot().adContentItem,
                        nativeAd.commonParams().getSlot().requestAdType);
                }

                // All wrapped ads are delivered in one call, so a response of three ads gives one
                // success with a list of three.
                callLoadSuccess(ads);
            }

            @Override
            public void onError(int code, String message, AdRequest2 slot) {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    String log = "加载自定义ADN自渲染信息流，失败 广告商: " + adContent.cp +
                        " 应用Id: " + adContent.appKey +
                        " 代码位: " + adContent.placeId +
                        " 错误码: " + code +
                        " 错误信息: " + message;
                }

                // The mediation layer hears of the failure first, with the SDK's code and message
                // unchanged; then the failure is recorded against the request's content item and
                // type.
                callLoadFail(code, message);
                FailTimeController.handleAdFail(slot.adContentItem, code, message, slot.requestAdType);
            }

            @Override
            public void onAdFailed(int code, String message, AdRequest2 slot) {
                // This reports the error only; it does not call callLoadFail, so a load ending
                // here tells the mediation layer nothing.
                AdReporter.reportError(this, code, message, slot);
            }

            @Override
            public void onAdSuccess(AdWrapper adWrapper) {
                // The wrapper is passed on for exposure reporting and nothing is sent to the
                // mediation layer.
                AdReporter.reportExposure(this, adWrapper);
            }
        });
    }
}
