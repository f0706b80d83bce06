/*
 * Adapts an in-house interstitial ad SDK to the mediation SDK's custom-network loader. load maps
 * the mediation slot id to an ad config and its SDK, then requests a full-screen insert ad. It
 * keeps the result in mResponse and reports success or failure back to mediation, passing the real
 * eCPM under client bidding. receiveBidResult forwards the bid outcome to the kept ad, showAd
 * displays it and relays its events, and onDestroy releases it. showAd and receiveBidResult have
 * no effect until a load has stored a response.
 */
package com.evveza.ad.partner.grm.cum;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.bytedance.pangle.wrapper.PluginActivityWrapper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.evveza.common.YYScreenUtil;

import java.util.Map;

import ad.sdk.AdSdk;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;
import ad.request.AdRequest2;
import ad.callback.AdReporter;
import ad.callback.AdWrapper;
import ad.error.model.AdResponseHelper;
import app.ad.insert.impl.InsertAd;
import app.ad.insert.impl.InsertCallback;
import app.ad.insert.impl.InsertLoadListener;
import ad.sdk.base.AbstractAdSdk;
import ad.sdk.report.bid.model.BiddingReportBean;

/**
 * bytedance 自定义原生模板广告---弹窗
 * 曝光与点击上报
 */
@Keep
public class GrmCustomInterstitialLoader extends MediationCustomInterstitialLoader {
    /**
     * Set only by a successful load callback; it is null before that and after onDestroy, and the
     * other methods check for that.
     */
    public InsertAd mResponse;

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig customServiceConfig) {
        // Each early return goes through callLoadFail, so mediation always gets an answer; the
        // three codes separate a missing service config, an unmapped slot and a config with no
        // SDK.
        if (customServiceConfig == null) {
            callLoadFail(20095, "config null");
            return;
        }
        // The mediation network slot id is the lookup key into the in-house placement configs.
        AdConfig2 adContent = GrmUtil.getAdConfigByPlaceId(customServiceConfig.getADNNetworkSlotId());
        if (adContent == null) {
            callLoadFail(20096, "映射NewAdContent为空，应该是机型过滤");
            return;
        }

        String msg = "加载自定义ADN弹窗插屏 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId;

        AbstractAdSdk adSdk = AdSdk.getSdkController().getAdSdk(adContent);
        if (adSdk == null) {
            callLoadFail(20097, "AdController控制器为空，不应该出现，请联系开发人员");
            return;
        }

        // 弹窗插屏的宽与高
        int width = YYScreenUtil.getWidth(context);
        int height = YYScreenUtil.getHeight(context);
        // The request carries the resolved config as a content item and the screen size, so the ad
        // is asked for at full-screen dimensions.
        AdRequest2 adRequest2 = new AdRequest2.Builder()
                .setRequestAdType(13)
                // 设置广告请求到的尺寸
                .setSize(width, height)
                .setAdContentItem(new AdContentItem(adContent))
                .setForbidEventAnalysis(true)
                .build();

        // One listener gets both the load result and the separate exposure and error notifications
        // that are reported through AdReporter.
        adSdk.loadInsertAd(context, adRequest2, new InsertLoadListener() {
            @Override
            public void onAdLoad(InsertAd response) {
                // A null response counts as a failed load, so mResponse is never set to null here.
                if (response == null) {
                    callLoadFail(20098, "response is null");
                    return;
                }
                mResponse = response;

                String msg = "加载自定义ADN模板弹窗插屏，成功 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId +
                        " 实际价格: " + response.commonParams().getRealEcpm() + " 竞价价格: " + response.commonParams().getEcpm() +
                        " 保价价格: " + response.commonParams().getInsuredEcpm() + " 广告价格权重: " + response.commonParams().getAdPriceWeight() +
                        " clientBidding: " + (getBiddingType() == 1);
                // When the slot has a non-empty ext string, the response's weight, cp and request
                // ids are stored under a key built from ext plus the config fields. For example,
                // ext "s1", cp "a", appKey "k" and placeId "p" give "s1akpp".
                if (adSlot != null) {
                    String map_key = adSlot.getExt();
                    if (!TextUtils.isEmpty(map_key)) {
                        map_key += (adContent.cp);
                        map_key += (adContent.appKey);
                        map_key += (adContent.placeId);
                        map_key += (adContent.placeId);

                        TemplateAdBean templateAdBean = new TemplateAdBean();
                        templateAdBean.weight = response.commonParams().getAdPriceWeight();
                        templateAdBean.absCp = response.commonParams().getAbsCp();
                        templateAdBean.cp = response.commonParams().getCp();
                        templateAdBean.realRequestId = response.commonParams().getRealRequestId();
                        templateAdBean.requestPlaceId = response.commonParams().getRequestPlaceId();
                        GrmUtil.addTemplateAdBean(map_key, templateAdBean);
                    }
                }

                // 客户端竞价时带上实际价格
                if (getBiddingType() == 1) {
                    // The real eCPM is passed, not the bid or insured price shown in the log text.
                    callLoadSuccess(response.commonParams().getRealEcpm());
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, AdRequest2 adRequest) {
                String msg = "加载自定义ADN模板弹窗插屏，失败 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId +
                        " 错误码: " + errorCode + " 错误信息: " + errorMsg;
                // The SDK's own error code and message reach mediation unchanged.
                callLoadFail(errorCode, errorMsg);
            }

            @Override
            public void onAdSuccess(AdWrapper responseWrapper) {
                // Exposure and error reporting here is separate from the mediation success and
                // failure calls above.
                AdReporter.reportExposure(this, responseWrapper);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg, AdRequest2 adRequest) {
                AdReporter.reportError(this, errorCode, errorMsg, adRequest);
            }
        });
    }


    @Override
    public void onDestroy() {
        // Clearing the field after destroy makes later bid results or show calls do nothing; the
        // superclass is torn down last.
        if (mResponse != null) {
            mResponse.destroy();
            mResponse = null;
        }
        super.onDestroy();
    }

    @Override
    public void receiveBidResult(boolean success, double winPrice, int loseReason, @Nullable Map<String, Object> extraInfo) {
        super.receiveBidResult(success, winPrice, loseReason, extraInfo);
        // The win price is cut to an int toward zero, so 12.9 becomes 12. A loss reason of 2 is
        // kept, and any other value is sent as 0 with an empty message and a new report bean.
        if (success) {
            if (mResponse != null)
                mResponse.biddingSuccess((int) winPrice);
        } else {
            if (mResponse != null)
                mResponse.biddingFail((int) winPrice, loseReason == 2 ? 2 : 0, "", new BiddingReportBean());
        }
    }

    @Override
    public void showAd(Activity activity) {
        // With no activity or no loaded ad, nothing is shown and no interstitial callback fires.
        if (activity != null && mResponse != null) {
            // 插件包装的 Activity 优先换成当前最上层的 Activity，取不到时用其原始 Activity
            if (activity instanceof PluginActivityWrapper) {
                Activity topActivity = AdSdk.getLifecycleTracker().getTopActivity();

                if (topActivity != null) {
                    activity = topActivity;
                } else {
                    activity = ((PluginActivityWrapper) activity).mOriginActivity;
                }
            }
            // Checked again because the fallback origin activity may be null or already destroyed;
            // in that case the show is skipped silently.
            if (activity != null && !activity.isDestroyed()) {
                // Click, exposure and close map to the mediation interstitial callbacks; the
                // download callbacks are left empty.
                mResponse.showInsert(activity, new InsertCallback() {
                    @Override
                    public void onAdClick(AdWrapper adWrapper) {
                        callInterstitialAdClick();
                    }

                    @Override
                    public void onAdExposed(AdWrapper adWrapper) {
                        callInterstitialShow();
                    }

                    @Override
                    public void onAdClose(AdWrapper adWrapper) {
                        callInterstitialClosed();
                    }

                    @Override
                    public void onAdLoaded(AdWrapper adWrapper) {
                        AdResponseHelper.handleAdEvent(this, adWrapper);
                    }

                    @Override
                    public void onAdError(int errorCode, String errorMsg) {
                        // A show error is reported as a close, so mediation treats the
                        // interstitial as ended.
                        callInterstitialClosed();
                    }

                    @Override
                    public void onAdShown() {
                        AdResponseHelper.handleListener(this);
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
                });
            }
        }
    }
}
