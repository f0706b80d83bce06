/*
 * Requests feed ads through the mediation SDK and turns each returned TTFeedAd into a GrmFeedObj
 * for a NativeAdLoadListener. loadAd builds a MediationAdSlot with extras for each network, wraps
 * it in an AdSlot keyed by the request's place id and size, and then waits for the callback. On
 * load, each ad gets its style, material, behavior, request id, cp name, weight and ecpm, filled
 * from the ad and its mediation manager. Express ads that fail the cp checks are reported and
 * dropped. Each kept object gets onAdSuccess at once, and then the whole list goes to onAdLoad; a
 * null, empty or fully filtered result goes to onAdFailed and then onError.
 */
package com.evveza.ad.partner.grm.feed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.evveza.ad.partner.grm.GrmUtils;
import com.evveza.ad.partner.grm.cum.GrmUtil;
import com.zenvorio.common.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import app.ad.factory.NativeAdLoader;
import ad.request.AdRequest2;

public class GrmFeed {

    /**
     * Returns as soon as the request is issued; results come only through adLoadListener on the
     * SDK callback. slotInfo must carry adContentItem.config.placeId, width, height, requestKey
     * and requestAdType, and a null adContentItem or config throws before any request is made.
     */
    public void loadAd(final Context mContext, final AdRequest2 slotInfo, final NativeAdLoader factory,
                final NativeAdLoadListener adLoadListener) {

        // Network-specific options go in as string-keyed extras. Audio is silenced twice, by
        // setMuted and by volume 0.0f, and bid notification is turned on for this slot.
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setExtraObject("key_gdt_video_option", new VideoOption.Builder()
                        .setAutoPlayMuted(true)
                        .setAutoPlayPolicy(0)
                        .build())
                .setExtraObject("key_baidu_request_parameters", new RequestParameters.Builder()
                        .downloadAppConfirmPolicy(2)
                        .build())
                // 是否只在wifi环境预加载信息流广告视频
                .setExtraObject("key_baidu_cache_video_only_wifi", true)
                .setExtraObject("key_gdt_min_video_duration", 5)
                .setExtraObject("key_gdt_max_video_duration", 60)
                .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.Default)
                .setExtraObject("key_gdt_native_logo_params", new FrameLayout.LayoutParams(0, 0))
                .setMuted(true)
                .setVolume(0.0f)
                .setBidNotify(true)
                .build();

        // The same width and height serve as both the image size and the express view size.
        // Autoplay is decided once, from whether wifi is connected at request time.
        AdSlot.Builder builder = new AdSlot.Builder()
                // 代码位ID
                .setCodeId(slotInfo.adContentItem.config.placeId)
                .setSupportDeepLink(true)
                //期望模板广告view的size
                .setImageAcceptedSize(slotInfo.width, slotInfo.height)
                .setExpressViewAcceptedSize(slotInfo.width, slotInfo.height)
                // 设置自定义参数
                .setMediationAdSlot(mediationAdSlot)
                // 是否自动播放
                .setIsAutoPlay(Util.Network.isWifiConnected())
                // 给聚合 SDK 回调的参数字段
                .setExt(slotInfo.requestKey);

        // A fresh TTAdNative is created from mContext on every call, so nothing is kept between
        // loads.
        TTAdSdk.getAdManager().createAdNative(mContext).loadFeedAd(builder.build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // Every failure path calls onAdFailed first and onError second, with the same code
                // and message.
                adLoadListener.onAdFailed(code, message, slotInfo);
                adLoadListener.onError(code, message, slotInfo);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null list and an empty list are treated alike, as failure code 0.
                if (list == null || list.isEmpty()) {
                    adLoadListener.onAdFailed(0, "list empty", slotInfo);
                    adLoadListener.onError(0, "list empty", slotInfo);
                    return;
                }

                String err = "信息流广告返回广告数量: " +list.size();

                List<NativeAd2> nativeAd2List = new ArrayList<>();

                // adIndex is pre-incremented, so the first ad gets 1. It counts every ad,
                // including ones dropped later, so kept ads can have gaps: with three ads and the
                // second one dropped, the kept ads are 1 and 3.
                int adIndex = 0;
                for (TTFeedAd ttFeedAd : list) {
                    GrmFeedObj grmFeedObj = new GrmFeedObj(ttFeedAd, slotInfo);
                    grmFeedObj.setFactory(factory);
                    grmFeedObj.setStyle(slotInfo.requestAdType);
                    grmFeedObj.setMaterial(GrmUtils.getAdMaterial(ttFeedAd));
                    grmFeedObj.setBehavior(GrmUtils.getBehavior(ttFeedAd));
                    grmFeedObj.setAdRequestId(GrmUtils.getRequestId(ttFeedAd));
                    grmFeedObj.reportCp = "gromore";
                    grmFeedObj.setAdIndex(++adIndex);
                    // Overrides the style set a few lines above: live ads get the fixed style 64
                    // and all others get requestAdType again.
                    if (grmFeedObj.isLiveAd()) {
                        grmFeedObj.setStyle(64);
                    } else {
                        grmFeedObj.setStyle(slotInfo.requestAdType);
                    }

                    // Debug-only block; any exception from the mediation getters is printed and
                    // swallowed so it cannot stop the loop.
                    try {
                        if (AdManager2.getInstance().getPlatformConfig().isDebug() && null != ttFeedAd.getMediationManager() && null != ttFeedAd.getMediationManager().getBestEcpm()) {
                            MediationAdEcpmInfo bestEcpm = ttFeedAd.getMediationManager().getBestEcpm();
                            String msg = "onFeedAdLoad getEcpm: " + bestEcpm.getEcpm() + " getSdkName: " + bestEcpm.getSdkName() + " getCustomSdkName: " + bestEcpm.getCustomSdkName() + " getRequestId: " + bestEcpm.getRequestId() + " getChannel: " + bestEcpm.getChannel() + " getAbTestId: " + bestEcpm.getAbTestId() + " getErrorMsg: " + bestEcpm.getErrorMsg() + " getLevelTag: " + bestEcpm.getLevelTag() + " getRitType: " + bestEcpm.getRitType() + " getScenarioId: " + bestEcpm.getScenarioId() + " getSegmentId: " + bestEcpm.getSegmentId() + " getSlotId: " + bestEcpm.getSlotId() + " getSubChannel: " + bestEcpm.getSubChannel() + " getSubRitType: " + bestEcpm.getSubRitType() + " getReqBiddingType: " + bestEcpm.getReqBiddingType();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // cp is resolved by later sources overriding earlier ones: the default, then
                    // the transform bean's cp, then adConfig.cp looked up by the best-ecpm slot
                    // id, then a String "cp" in the media extra info. The last one is taken even
                    // when it is empty. Only the transform bean's value is also written to
                    // getExtra().cp.
                    String cp = "gromore";
                    String absCp = null;
                    int weight = 0;
                    GrmUtils.GrmTransformBean grmTransformBean = GrmUtils.getTransformBean(ttFeedAd.getMediaExtraInfo(), ttFeedAd.getMediationManager());
                    // A null bean or an empty bean cp leaves the default in place.
                    if (grmTransformBean != null && !TextUtils.isEmpty(grmTransformBean.cp)) {
                        cp = grmTransformBean.cp;
                        grmFeedObj.getExtra().cp = cp;
                    }
                    // With no mediation manager, none of the slot, config, weight or extra-info
                    // fields below are set, and cp stays at the default or the bean value.
                    if (null != ttFeedAd.getMediationManager()) {
                        if (null != ttFeedAd.getMediationManager().getBestEcpm()) {
                            String bestRequestId = ttFeedAd.getMediationManager().getBestEcpm().getRequestId();
                            if (!TextUtils.isEmpty(bestRequestId)) {
                                grmFeedObj.setAdRequestId(bestRequestId);
                            }
                            String realPlaceId = ttFeedAd.getMediationManager().getBestEcpm().getSlotId();
                            if (!TextUtils.isEmpty(realPlaceId)) {
                                grmFeedObj.getExtra().slotId = realPlaceId;
                                // adConfig is overwritten even when the lookup returns null; in
                                // that case the cp and weight are left untouched.
                                grmFeedObj.commonParams().getExtra().adConfig = GrmUtil.getAdConfigByPlaceId(realPlaceId);
                                if (grmFeedObj.commonParams().getExtra().adConfig != null) {
                                    if (!TextUtils.isEmpty(grmFeedObj.commonParams().getExtra().adConfig.cp)) {
                                        cp = grmFeedObj.commonParams().getExtra().adConfig.cp;
                                    }
                                    // This weight can be replaced below by a nonzero weight taken
                                    // from the media extra info.
                                    grmFeedObj.weight = grmFeedObj.commonParams().getExtra().adConfig.cpWeight;
                                }
                            }
                        }
                        try {
                            // A null map throws here and is caught below, so all extra-info fields
                            // are skipped. An exception partway through keeps the keys already
                            // applied. Each key is used only if it has the exact expected type, so
                            // a Long weight or a numeric string is ignored.
                            Map<String, Object> mediaExtraInfo = ttFeedAd.getMediaExtraInfo();
                            Object weightObject = mediaExtraInfo.get("weight");
                            if (weightObject instanceof Integer) {
                                weight = (int) weightObject;
                                // A zero weight keeps the config weight. For example, with
                                // cpWeight 5, an extra weight of 0 leaves 5 and an extra weight of
                                // 3 gives 3.
                                if (weight != 0) {
                                    grmFeedObj.weight = weight;
                                }
                            }
                            Object absCpObject = mediaExtraInfo.get("abs_cp");
                            if (absCpObject instanceof String) {
                                absCp = (String) absCpObject;
                                grmFeedObj.absCp = absCp;
                            }
                            Object cpObject = mediaExtraInfo.get("cp");
                            if (cpObject instanceof String) {
                                cp = (String) cpObject;
                            }
                            Object real_requestidObject = mediaExtraInfo.get("real_requestId");
                            if (real_requestidObject instanceof String) {
                                grmFeedObj.commonParams().getExtra().realRequestId = (String) real_requestidObject;
                            }
                            Object real_placeidObject = mediaExtraInfo.get("real_placeId");
                            if (real_placeidObject instanceof String) {
                                grmFeedObj.commonParams().getExtra().realPlaceId = (String) real_placeidObject;
                            }
                            Object banner_refrehTimeObject = mediaExtraInfo.get("banner_refrehTime");
                            if (banner_refrehTimeObject instanceof Integer) {
                                grmFeedObj.commonParams().getExtra().bannerRefreshTime = (int) banner_refrehTimeObject;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    grmFeedObj.setCp(cp);
                    // The express check runs only when a mediation manager exists and GrmUtils
                    // does not treat the cp as a custom network. isExpress is recorded for every
                    // ad that reaches this point.
                    if (ttFeedAd.getMediationManager() != null && !GrmUtils.isCustomADNAd(grmFeedObj.commonParams().getCp())) {
                        grmFeedObj.commonParams().getExtra().isExpress = ttFeedAd.getMediationManager().isExpress();
                        // 非广点通的模板广告不返回，只上报
                        if (!"guangdiantong".equals(grmFeedObj.commonParams().getCp()) && grmFeedObj.commonParams().getExtra().isExpress) {
                            // The report always carries cp and the slot's requestKey; placeId is
                            // added only when a best ecpm exists. continue then skips onAdSuccess
                            // and the result list for this ad.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("cp", grmFeedObj.commonParams().getCp());
                            params.put("requestId", grmFeedObj.commonParams().getSlot().requestKey);
                            if (null != ttFeedAd.getMediationManager().getBestEcpm()) {
                                params.put("placeId", ttFeedAd.getMediationManager().getBestEcpm().getSlotId());
                            }
                            AdSdk.reportEvent("4-5-1", "show", 0, "", params);
                            continue;
                        }
                    }
                    // Built after the filtering, so only kept ads add debug text to err.
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        err += ("onFeedAdLoad title: " + ttFeedAd.getTitle() + " desc: " + ttFeedAd.getDescription() + " imageMode: " + ttFeedAd.getImageMode() + " imageUrl: " + (grmFeedObj.getImageUrls().size() > 0 ? grmFeedObj.getImageUrls().get(0) : " nil ")) + " videoUrl: " + (((ttFeedAd.getCustomVideo() != null) ? ttFeedAd.getCustomVideo().getVideoUrl() : " nil ")) + " isVideo: " + (grmFeedObj.getMaterialType() == 2) + " MediationManager: " + ttFeedAd.getMediationManager() + (" 是否是模板: " + grmFeedObj.commonParams().getExtra().isExpress) + " cp: " + grmFeedObj.commonParams().getCp();
                    }

                    // The best-ecpm info is stored before parsing, so it stays attached even if
                    // the parse fails.
                    int ecpm = 0;
                    try {
                        if (null != ttFeedAd.getMediationManager() && null != ttFeedAd.getMediationManager().getBestEcpm()) {
                            grmFeedObj.getExtra().bestEcpm = ttFeedAd.getMediationManager().getBestEcpm();
                            // The ecpm string is parsed as a float and truncated toward zero, so
                            // "123.9" becomes 123. A null or non-numeric value throws, and ecpm
                            // resets to 0.
                            ecpm = (int) Float.parseFloat(ttFeedAd.getMediationManager().getBestEcpm().getEcpm());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ecpm = 0;
                    }
                    grmFeedObj.setEcpm(ecpm);
                    // onAdSuccess fires for each ad in list order, before the single onAdLoad for
                    // the batch.
                    adLoadListener.onAdSuccess(grmFeedObj);
                    nativeAd2List.add(grmFeedObj);
                }

                // The list can be empty even though the SDK returned ads, when every ad was
                // dropped as express; that case is reported as the same "list empty" failure.
                if (nativeAd2List.size() > 0) {
                    adLoadListener.onAdLoad(nativeAd2List);
                } else {
                    adLoadListener.onAdFailed(0, "list empty", slotInfo);
                    adLoadListener.onError(0, "list empty", slotInfo);
                }
            }
        });
    }



}
