/*
 * Adapts the mediation layer's custom splash loader to the app's own ad SDK. load looks up a local
 * config by the network slot id, creates an SDK controller for it and requests a full-screen
 * splash. When a response arrives, it is stored in mResponse and the loader reports success, or it
 * reports a failure code. receiveBidResult forwards win or loss to that stored response, and
 * showAd renders it and maps its interaction callbacks back to the mediation layer. onDestroy
 * releases the response. Showing and bid reporting do nothing until a load has stored a response.
 */
package com.evveza.ad.partner.grm.cum;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.bytedance.pangle.wrapper.PluginActivityWrapper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;

import java.util.Map;

import ad.sdk.AdSdk;
import ad.sdk.base.AbstractAdSdk;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;
import ad.request.AdRequest2;
import ad.callback.AdWrapper;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.sdk.report.bid.model.BiddingReportBean;

@Keep
public class GrmCustomSplashLoader extends MediationCustomSplashLoader {
    /**
     * Set only in onAdLoad after a null check and cleared in onDestroy, so showAd and
     * receiveBidResult silently do nothing while it is null.
     */
    public SplashAd2 mResponse;

    /**
     * Expects mResponse to be non-null, which showAd checks before calling. Click, close and
     * exposure are mapped to the mediation callbacks, while the download callbacks report nothing.
     */
    private void showSplash(ViewGroup contain) {
        mResponse.showSplash(contain, new SplashInteractionListener2() {

            @Override
            public void onAdClick(AdWrapper response) {
                callSplashAdClicked();
            }

            @Override
            public void onAdClose(AdWrapper response) {
                callSplashAdDismiss();
            }

            @Override
            public void onAdExposed(AdWrapper response) {
                // Exposure is what the mediation layer counts as the splash being shown.
                callSplashAdShow();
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

            // Show-time errors are reported to the mediation layer as a dismiss.
            @Override
            public void onAdError(int errorCode, String errorMsg) {
                callSplashAdDismiss();
            }

        });
    }


    /**
     * Each early exit reports its own failure code: 20095 for a null config, 20096 when no local
     * config maps to the slot, 20097 when no controller is created and 20098 for a null response.
     */
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serverConfig) {
        String callbackGMLoadAdLog = "加载自定义ADN开屏 111: " + serverConfig;
        if (serverConfig == null) {
            callLoadFail(20095, "config null");
            return;
        }

        AdConfig2 adConfig = null;

        // A config is found only if GrmUtil.uploadReadOnlyData has registered a read-only config
        // with this placeId; otherwise the load fails with 20096.
        adConfig = GrmUtil.getAdConfigByPlaceId(serverConfig.getADNNetworkSlotId());
        String callbackGMLoadAdLog2 = "加载自定义ADN开屏 222: " + adConfig;
        if (adConfig == null) {
            callLoadFail(20096, "映射NewAdContent为空，应该是机型过滤");
            return;
        }
        String callbackGMLoadAdLog3 = "加载自定义ADN开屏 广告商: " + adConfig.cp
                + " 应用Id: " + adConfig.appKey
                + " 代码位: " + adConfig.placeId;

        AbstractAdSdk controller = AdSdk.getSdkController().createAdSdk(adConfig);
        if (controller == null) {
            callLoadFail(20097, "AdController控制器为空，不应该出现，请联系开发人员");
            return;
        }

        // The request is sized to the full screen width and height of the given context.
        int width = YYScreenUtil.getWidth(context);
        int height = YYScreenUtil.getHeight(context);
        // Copied into a final local so the anonymous listener can read it.
        final AdConfig2 finalAdConfig = adConfig;
        controller.loadSplashAd(context, new AdRequest2.Builder()
                .setRequestAdType(10)
                .setSize(width, height)
                .setAdContentItem(new AdContentItem(adConfig))
                .setForbidEventAnalysis(true).build(), new SplashLoadListener() {
            @Override
            public void onAdLoad(SplashAd2 response) {
                String callbackGMLoadAdLog = "加载自定义ADN开屏成功 广告商: " + finalAdConfig.cp
                        + " 应用Id: " + finalAdConfig.appKey
                        + " 代码位: " + finalAdConfig.placeId
                        + " response: " + response;
                if (response == null) {
                    callLoadFail(20098, "response is null");
                    return;
                }
                // Stored before the success callback, so a bid result or a show call that follows
                // can already act on it.
                mResponse = response;

                String log = "加载自定义ADN成功 广告商: " + finalAdConfig.cp
                        + " 应用Id: " + finalAdConfig.appKey
                        + " 代码位: " + finalAdConfig.placeId
                        + " 实际价格: " + response.commonParams().getRealEcpm()
                        + " 竞价价格: " + response.commonParams().getEcpm()
                        + " 保价价格: " + response.commonParams().getInsuredEcpm()
                        + " 广告价格权重: " + response.commonParams().getAdPriceWeight()
                        + " clientBidding: " + (getBiddingType() == 1);

                // A TemplateAdBean is stored only when the slot has a non-empty ext. Its key is
                // that ext extended with the config's fields, and GrmUtil.getTemplateAdBean
                // removes it on the first read, so a reader must rebuild the same key and gets it
                // only once.
                if (adSlot != null) {
                    String ext = adSlot.getExt();
                    if (!TextUtils.isEmpty(ext)) {
                        ext += finalAdConfig.cp;
                        ext += finalAdConfig.appKey;
                        ext += finalAdConfig.placeId;
                        ext += finalAdConfig.placeId;
                        TemplateAdBean templateAdBean = new TemplateAdBean();
                        templateAdBean.weight = response.commonParams().getAdPriceWeight();
                        templateAdBean.absCp = response.commonParams().getAbsCp();
                        templateAdBean.cp = response.commonParams().getCp();
                        templateAdBean.realRequestId = response.commonParams().getRealRequestId();
                        templateAdBean.requestPlaceId = response.commonParams().getRequestPlaceId();
                        GrmUtil.addTemplateAdBean(ext, templateAdBean);
                    }
                }
                // With client bidding (type 1), the real eCPM is passed as this ad's price;
                // otherwise plain success leaves pricing to the mediation layer.
                if (getBiddingType() == 1) {
                    callLoadSuccess(response.commonParams().getRealEcpm());
                } else {
                    callLoadSuccess();
                }

            }

            // An uncontrollable load reports neither success nor failure.
            @Override
            public void onUncontrollableAdLoad(SplashAd2 response) {

            }

            @Override
            public void onError(int errorCode, String errorMsg, AdRequest2 adContent) {
                String log = "加载自定义ADN开屏，失败 广告商: " + finalAdConfig.cp
                        + " 应用Id: " + finalAdConfig.appKey
                        + " 代码位: " + finalAdConfig.placeId
                        + " 错误码: " + errorCode
                        + " 错误信息: " + errorMsg;
                // The SDK's error code and message are passed through unchanged.
                callLoadFail(errorCode, errorMsg);
            }

        });
    }

    @Override
    public void onDestroy() {
        // The response is destroyed once and nulled, so later show or bid calls become no-ops.
        if (mResponse != null) {
            mResponse.destroy();
            mResponse = null;
        }
        super.onDestroy();
    }


    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int lossReason, @Nullable Map<String, Object> adm) {
        super.receiveBidResult(win, winnerPrice, lossReason, adm);
        if (win) {
            if (mResponse != null) {
                mResponse.biddingSuccess((int) winnerPrice);
            }
        } else {
            if (mResponse != null) {
                mResponse.biddingFail((int) winnerPrice, lossReason == 2 ? 2 : 0, "", new BiddingReportBean());
            }
        }

    }

    @Override
    public void showAd(ViewGroup contain) {
        if (contain == null) {
            return;
        }
        if (mResponse == null) {
            return;
        }
        // When the container's context is a plugin activity wrapper, the splash is drawn into the
        // splash_ad_container view of the top activity's decor view. Without a top activity, it
        // falls back to the given container.
        if (contain.getContext() instanceof PluginActivityWrapper) {
            Activity activity = AdSdk.getLifecycleTracker().getTopActivity();
            if (activity != null) {
                FrameLayout mSplashContainer = activity.getWindow().getDecorView().findViewById(R.id.splash_ad_container);
                showSplash(mSplashContainer);
            } else {
                showSplash(contain);
            }
        } else {
            showSplash(contain);
        }

    }
}
