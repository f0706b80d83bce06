/*
 * Requests one splash ad through the mediation SDK and turns the result into a GrmSplashObj for
 * the caller's SplashLoadListener. loadAd builds keyed network extras and an AdSlot from the
 * AdRequest2, then starts the load with a timeout. On success, the callback works out the ad's
 * request id, slot id, cp, weight and eCPM from four sources in a fixed order: the winning bid
 * info, the transform bean, the local ad config and a stored template bean. Each later source
 * overrides the earlier ones. On failure, it forwards the error code and message. The listener is
 * called only from these two SDK callbacks.
 */
package com.evveza.ad.partner.grm.template.splash;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.evveza.ad.partner.grm.GrmUtils;
import com.evveza.ad.partner.grm.cum.GrmUtil;
import com.evveza.ad.partner.grm.cum.TemplateAdBean;
import com.zenvorio.common.Util;

import ad.request.AdRequest2;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.factory.NativeAdLoader;
import app.config2.AdManager2;

public class GrmSplash {

    public void loadAd(Context activity, AdRequest2 adSlot, NativeAdLoader factory, SplashLoadListener listener) {

        // Network-specific settings are passed as keyed extra objects. The whole slot is muted at
        // volume zero, and the logo layout params have zero width and height.
        MediationAdSlot mMediationAdSlot = new MediationAdSlot.Builder()
                .setExtraObject("key_gdt_video_option", new VideoOption.Builder()
                        .setAutoPlayMuted(true) //设置配置播放器静音策略
                        .setAutoPlayPolicy(0) //自动播放策略
                        .build())
                .setExtraObject("key_baidu_request_parameters",
                        new RequestParameters.Builder().downloadAppConfirmPolicy(2).build())
                .setExtraObject("key_baidu_cache_video_only_wifi", true) //只在wifi下缓存视频
                .setExtraObject("key_gdt_min_video_duration", 5)//设置开屏视频最小时长
                .setExtraObject("key_gdt_max_video_duration", 60)//设置开屏视频最大时长
                .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.Default)//设置下载应用二次确认弹窗样式
                .setExtraObject("key_gdt_native_logo_params", new FrameLayout.LayoutParams(0, 0))//设置AdLogo的布局参数
                .setMuted(true)
                .setVolume(0)
                .setBidNotify(true)
                .build();

        // ext carries requestKey, so the success callback can read it back through
        // mAdSlot.getExt() for the template lookup. Autoplay is requested only while connected to
        // Wi-Fi.
        AdSlot mAdSlot = new AdSlot.Builder()
                .setCodeId(adSlot.adContentItem.config.placeId) //广告位id
                .setImageAcceptedSize(adSlot.width, adSlot.height)  //广告图片的期望大小
                .setMediationAdSlot(mMediationAdSlot)
                .setExt(adSlot.requestKey)
                .setIsAutoPlay(Util.Network.isWifiConnected())
                .build();
        // A non-positive configured timeout falls back to 3000 ms. For example, loadTimeout 0 or
        // -1 gives 3000, while 5000 stays 5000.
        int timeoutMs = adSlot.adContentItem.config.loadTimeout > 0 ? adSlot.adContentItem.config.loadTimeout : 3000;
        // A new native loader is created on each call, and the timeout is passed as the last
        // argument.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(mAdSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

                // Style, material and behavior codes are fixed for this template. The request id
                // starts empty and is replaced below only when the winning bid reports one.
                GrmSplashObj grmSplashObj = new GrmSplashObj(csjSplashAd, adSlot);
                grmSplashObj.setFactory(factory);
                grmSplashObj.setStyle(10);
                grmSplashObj.setMaterial(4);
                grmSplashObj.setBehavior(0);
                grmSplashObj.setAdRequestId("");
                // The local cp starts as the fixed reportCp, which getReportCp also returns later.
                // Each later source that supplies a value overwrites it.
                grmSplashObj.reportCp = "gromore";
                String cp = grmSplashObj.reportCp;
                GrmUtils.GrmTransformBean grmTransformBean = GrmUtils.getTransformBean(csjSplashAd.getMediaExtraInfo(),
                        csjSplashAd.getMediationManager());
                // When the transform bean's cp is non-empty, it is also written to extra, so that
                // copy keeps it even if later steps change the local cp.
                if (grmTransformBean != null && !TextUtils.isEmpty(grmTransformBean.cp)) {
                    cp = grmTransformBean.cp;
                    grmSplashObj.getExtra().cp = cp;
                }
                try {
                    if (AdManager2.getInstance().getPlatformConfig().isDebug() &&
                            csjSplashAd.getMediationManager() != null && csjSplashAd.getMediationManager().getBestEcpm() != null) {
                        MediationAdEcpmInfo bestEcpm = csjSplashAd.getMediationManager().getBestEcpm();
                        String rewardLog = "onFeedAdLoad getEcpm: " + bestEcpm.getEcpm() + " getSdkName: " + bestEcpm.getSdkName() + " getCustomSdkName: " + bestEcpm.getCustomSdkName() + " getRequestId: " + bestEcpm.getRequestId() + " getChannel: " + bestEcpm.getChannel() + " getAbTestId: " + bestEcpm.getAbTestId() + " getErrorMsg: " + bestEcpm.getErrorMsg() + " getLevelTag: " + bestEcpm.getLevelTag() + " getRitType: " + bestEcpm.getRitType() + " getScenarioId: " + bestEcpm.getScenarioId() + " getSegmentId: " + bestEcpm.getSegmentId() + " getSlotId: " + bestEcpm.getSlotId() + " getSubChannel: " + bestEcpm.getSubChannel() + " getSubRitType: " + bestEcpm.getSubRitType() + " getReqBiddingType: " + bestEcpm.getReqBiddingType();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The winning bid info refines identity. Its request id replaces the empty one,
                // and its slot id selects a local ad config. That config's non-empty cp and its
                // cpWeight then override the values set so far.
                if (csjSplashAd.getMediationManager() != null && csjSplashAd.getMediationManager().getBestEcpm() != null) {
                    String requestId = csjSplashAd.getMediationManager().getBestEcpm().getRequestId();
                    if (!TextUtils.isEmpty(requestId)) {
                        grmSplashObj.setAdRequestId(requestId);
                    }
                    String slotId = csjSplashAd.getMediationManager().getBestEcpm().getSlotId();
                    if (!TextUtils.isEmpty(slotId)) {
                        grmSplashObj.getExtra().slotId = slotId;
                        grmSplashObj.commonParams().getExtra().adConfig = GrmUtil.getAdConfigByPlaceId(slotId);
                        if (grmSplashObj.commonParams().getExtra().adConfig != null) {
                            if (!TextUtils.isEmpty(grmSplashObj.commonParams().getExtra().adConfig.cp)) {
                                cp = grmSplashObj.commonParams().getExtra().adConfig.cp;
                            }
                            grmSplashObj.weight = grmSplashObj.commonParams().getExtra().adConfig.cpWeight;
                        }
                    }
                }
                // The ext is the requestKey set on the slot. Any ad config parts are appended to
                // it before the template lookup, for example requestKey plus cp, app key and place id
                // twice, the key GrmCustomSplashLoader stores the bean under.
                if (mAdSlot != null) {
                    String adslotExt = mAdSlot.getExt();
                    if (!TextUtils.isEmpty(adslotExt)) {
                        if (grmSplashObj.commonParams().getExtra().adConfig != null) {
                            adslotExt += grmSplashObj.commonParams().getExtra().adConfig.cp;
                            adslotExt += grmSplashObj.commonParams().getExtra().adConfig.appKey;
                            adslotExt += grmSplashObj.commonParams().getExtra().adConfig.placeId;
                            adslotExt += grmSplashObj.commonParams().getExtra().adConfig.placeId;
                        }
                        // A template bean found under the built key has the last word. Its weight,
                        // absCp and cp replace earlier values, with cp taken even when empty, and
                        // its real request id and request place id are copied into the extras.
                        TemplateAdBean templateAdBean = GrmUtil.getTemplateAdBean(adslotExt);
                        if (templateAdBean != null) {
                            grmSplashObj.weight = templateAdBean.weight;
                            grmSplashObj.absCp = templateAdBean.absCp;
                            cp = templateAdBean.cp;
                            grmSplashObj.commonParams().getExtra().realRequestId = templateAdBean.realRequestId;
                            grmSplashObj.commonParams().getExtra().requestPlaceId = templateAdBean.requestPlaceId;
                        }
                    }

                }
                // Only this final cp is applied through setCp. Intermediate values survive only in
                // the copies written to extra.
                grmSplashObj.setCp(cp);
                // The eCPM arrives as a string and is truncated to int, so "12.9" becomes 12. A
                // missing or unparsable value is caught, and the price stays 0.
                int price = 0;
                try {
                    if (csjSplashAd.getMediationManager() != null && csjSplashAd.getMediationManager().getBestEcpm() != null) {
                        grmSplashObj.getExtra().bestEcpm = csjSplashAd.getMediationManager().getBestEcpm();
                        price = (int) Float.parseFloat(csjSplashAd.getMediationManager().getBestEcpm().getEcpm());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                grmSplashObj.setEcpm(price);
                // Both success callbacks receive the same object, with onAdSuccess called first.
                listener.onAdSuccess(grmSplashObj);
                listener.onAdLoad(grmSplashObj);
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // A null error is reported as code 0 with an empty message. onAdFailed and then
                // onError receive the original request.
                int code = 0;
                String msg = "";
                if (csjAdError != null) {
                    code = csjAdError.getCode();
                    msg = csjAdError.getMsg();
                }
                listener.onAdFailed(code, msg, adSlot);
                listener.onError(code, msg, adSlot);
            }

            // Render results are not acted on; the ad is handed to the listener at load time.
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
            }
        }, timeoutMs);
    }

}
