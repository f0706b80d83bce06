/*
 * Bridges the host ad SDK's banner loading into the mediation SDK's custom banner loader. load
 * maps the mediation slot id to an AdConfig2 through GrmUtil and picks the AbstractAdSdk for it.
 * It then requests a banner at full screen size. The listener stores the result in mResponse, may
 * record a TemplateAdBean in GrmUtil, and then reports success. getAdView, receiveBidResult and
 * onDestroy all read mResponse, so they act only after a load has succeeded, and onDestroy
 * releases and clears it.
 */
package com.evveza.ad.partner.grm.cum;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.evveza.common.YYScreenUtil;

import java.util.Map;

import ad.sdk.AdSdk;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;
import ad.request.AdRequest2;
import app.ad.template.TemplateAdContract;
import app.ad.template.TemplateAdLoadListener;
import ad.sdk.base.AbstractAdSdk;
import ad.sdk.report.bid.model.BiddingReportBean;

@Keep
public class GrmCustomBannerLoader extends MediationCustomBannerLoader {

    /**
     * Written only by a successful load callback and cleared by onDestroy. It is null before that,
     * after a failed load and after destroy.
     */
    public TemplateAdContract mResponse;

    @Override
    public View getAdView() {
        // Builds the view with AdSdk.getContext(), not the context given to load, and returns null
        // while no ad is held.
        return mResponse == null ? null : mResponse.getView(AdSdk.getContext());
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config) {
        // Each early exit reports its own error code and returns before any request is sent.
        if (config == null) {
            callLoadFail(20095, "config null");
            return;
        }

        AdConfig2 adContent = GrmUtil.getAdConfigByPlaceId(config.getADNNetworkSlotId());
        if (adContent == null) {
            callLoadFail(20096, "映射NewAdContent为空，应该是机型过滤");
            return;
        }
        String sSlotInfoLoad = "加载自定义ADN Banner 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId;
        AbstractAdSdk controller = AdSdk.getSdkController().getAdSdk(adContent);
        if (controller == null) {
            callLoadFail(20097, "AdController控制器为空，不应该出现，请联系开发人员");
            return;
        }
        // The banner is requested at the full screen width and height of the given context.
        int width = YYScreenUtil.getWidth(context);
        int height = YYScreenUtil.getHeight(context);
        AdRequest2 adRequest2 = new AdRequest2.Builder()
                .setRequestAdType(16)
                .setSize(width, height)
                .setAdContentItem(new AdContentItem(adContent))
                .setForbidEventAnalysis(true)
                .build();

        controller.loadBannerAd(context, adRequest2, new TemplateAdLoadListener() {
            @Override
            public void onError(int error, String msg, AdRequest2 adRequest2) {
                String sSlotInfoFailed = "加载自定义ADN Banner，失败 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId + " 错误码: " + error + " 错误信息: " + msg;
                // Host SDK error codes and messages are forwarded to mediation unchanged.
                callLoadFail(error, msg);
            }

            @Override
            public void onAdLoad(TemplateAdContract response) {
                if (response == null) {
                    callLoadFail(20098, "response is null");
                    return;
                }
                // Stored before success is reported, so getAdView and receiveBidResult can use it
                // as soon as mediation reacts.
                mResponse = response;
                String sSlotInfoSuccess = "加载自定义ADN Banner，成功 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId + " 实际价格: " + response.commonParams().getRealEcpm() + " 竞价价格: " + response.commonParams().getEcpm() + " 保价价格: " + response.commonParams().getInsuredEcpm() + " 广告价格权重: " + response.commonParams().getAdPriceWeight() + " clientBidding: " + (getBiddingType() == 1);
                if (adSlot != null) {
                    String ext = adSlot.getExt();
                    // A bean is recorded only when the slot exists and its ext is non-empty. The
                    // key is ext followed by cp, appKey and placeId twice: ext "e1", cp "c",
                    // appKey "k" and placeId "p" give "e1ckpp".
                    if (!TextUtils.isEmpty(ext)) {
                        ext += adContent.cp;
                        ext += adContent.appKey;
                        ext += adContent.placeId;
                        ext += adContent.placeId;
                        TemplateAdBean bean = new TemplateAdBean();
                        bean.weight = response.commonParams().getAdPriceWeight();
                        bean.absCp = response.commonParams().getAbsCp();
                        bean.cp = response.commonParams().getCp();
                        bean.realRequestId = response.commonParams().getRealRequestId();
                        bean.requestPlaceId = response.commonParams().getRequestPlaceId();
                        GrmUtil.addTemplateAdBean(ext, bean);
                    }
                }
                // With bidding type 1 the real eCPM is passed as the price; otherwise success
                // carries no price.
                if (getBiddingType() == 1) {
                    callLoadSuccess(response.commonParams().getRealEcpm());
                } else {
                    callLoadSuccess();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mResponse != null) {
            // Nulling after destroy keeps a second onDestroy from destroying the ad again and
            // makes getAdView return null.
            mResponse.destroy();
            mResponse = null;
        }
        super.onDestroy();
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, @Nullable Map<String, Object> extra) {
        super.receiveBidResult(isWin, winnerPrice, loseReason, extra);
        if (isWin) {
            if (mResponse != null) {
                // The cast truncates the price, so 12.9 is sent as 12. With no loaded ad the
                // result is dropped.
                mResponse.biddingSuccess( (int) winnerPrice);
            }
        } else {
            if (mResponse != null) {
                // Lose reason 2 is passed on as 2 and any other reason as 0, with an empty message
                // and a fresh report bean.
                mResponse.biddingFail((int) winnerPrice, loseReason == 2 ? 2 : 0, "", new BiddingReportBean());
            }
        }
    }
}
