/*
 * Loads draw-feed ads through the TTAdSdk mediation, with muted video and per-network extra
 * options, sized to the request. Each returned TTDrawFeedAd is wrapped in a GrmDrawObj and filled
 * with factory, style, material, behavior, request id and index. Its cp, weight and ids are then
 * resolved from the mediation best-eCPM info, the GrmUtil config registry and the ad's media extra
 * map, in that order, so later sources override earlier ones. Express ads from networks other than
 * guangdiantong and custom ADNs are reported and dropped. Each kept ad goes to onAdSuccess and
 * into the list for onAdLoad; when nothing is kept, onAdFailed and onError are called.
 */
package com.evveza.ad.partner.grm.draw;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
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

import ad.sdk.AdSdk;
import app.ad.factory.NativeAdLoader;
import ad.request.AdRequest2;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import app.config2.AdManager2;

public class GrmDraw {

    public void loadAd(Context context, AdRequest2 slot, NativeAdLoader factory, NativeAdLoadListener listener) {

        // The string-keyed extra objects carry settings for the mediated networks' adapters.
        // Playback is muted with volume 0, and bid notification is turned on.
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setExtraObject("key_gdt_video_option",
                        new VideoOption.Builder()
                                .setAutoPlayMuted(true)
                                .setAutoPlayPolicy(0)
                                .build())
                .setExtraObject("key_baidu_request_parameters",
                        new RequestParameters.Builder()
                                .downloadAppConfirmPolicy(2)
                                .build())
                .setExtraObject("key_baidu_cache_video_only_wifi", true)
                .setExtraObject("key_gdt_min_video_duration", 5)
                .setExtraObject("key_gdt_max_video_duration", 60)
                .setExtraObject("key_gdt_down_app_config_policy",
                        DownAPPConfirmPolicy.Default)
                .setExtraObject("key_gdt_native_logo_params",
                        new FrameLayout.LayoutParams(0, 0))
                .setMuted(true)//穿山甲的广告是否静音，请参考穿山甲文档
                .setVolume(0) //穿山甲的广告音量，请参考穿山甲文档
                .setBidNotify(true)
                .build();

        // The code id comes from the request config's placeId, autoplay is on only over Wi-Fi, and
        // the request key travels as the slot ext.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(slot.adContentItem.config.placeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(slot.width, slot.height)
                .setExpressViewAcceptedSize(slot.width, slot.height)
                .setMediationAdSlot(mediationAdSlot)
                .setIsAutoPlay(Util.Network.isWifiConnected())
                .setExt(slot.requestKey);
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mTTAdNative.loadDrawFeedAd(
                builder.build(),
                new TTAdNative.DrawFeedAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // An SDK error, an empty list and a fully dropped batch all end the same
                        // way: onAdFailed and then onError, with the original request.
                        listener.onAdFailed(code, msg, slot);
                        listener.onError(code, msg, slot);
                    }

                    @Override
                    public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                        if (ads == null || ads.isEmpty()) {
                            listener.onAdFailed(0, "list empty", slot);
                            listener.onError(0, "list empty", slot);
                            return;
                        }
                        List<NativeAd2> dataList = new ArrayList<>();
                        // The index is incremented before use, so the first ad gets 1. Dropped
                        // express ads still consume an index, so if the first ad is dropped, the
                        // next kept ad gets 2.
                        int index = 0;
                        for (TTDrawFeedAd ad : ads) {
                            GrmDrawObj adObj = new GrmDrawObj(ad, slot);
                            adObj.setFactory(factory);
                            adObj.setStyle(slot.requestAdType);
                            adObj.setMaterial(GrmUtils.getAdMaterial(ad));
                            adObj.setBehavior(GrmUtils.getBehavior(ad));
                            adObj.setAdRequestId(GrmUtils.getRequestId(ad));
                            // adCp starts as gromore and may be overridden below, while reportCp
                            // stays gromore whatever cp is finally set.
                            String adCp = "gromore";
                            adObj.reportCp = "gromore";
                            index++;
                            adObj.setAdIndex(index);
                            // Live ads get style 64; all others keep the requested ad type.
                            if (adObj.isLiveAd()) {
                                adObj.setStyle(64);
                            } else {
                                adObj.setStyle(slot.requestAdType);
                            }
                            // This diagnostic string is built only in debug builds, and any
                            // exception from the mediation getters is caught so it cannot stop the
                            // loop.
                            try {
                                if (AdManager2.getInstance().getPlatformConfig().isDebug() && ad.getMediationManager() != null && ad.getMediationManager().getBestEcpm() != null) {
                                    MediationAdEcpmInfo ecpmInfo = ad.getMediationManager().getBestEcpm();
                                    String adLogcat = "onFeedAdLoad getEcpm: " + ecpmInfo.getEcpm()
                                            + " getSdkName: " + ecpmInfo.getSdkName()
                                            + " getCustomSdkName: " + ecpmInfo.getCustomSdkName()
                                            + " getRequestId: " + ecpmInfo.getRequestId()
                                            + " getChannel: " + ecpmInfo.getChannel()
                                            + " getAbTestId: " + ecpmInfo.getAbTestId()
                                            + " getErrorMsg: " + ecpmInfo.getErrorMsg()
                                            + " getLevelTag: " + ecpmInfo.getLevelTag()
                                            + " getRitType: " + ecpmInfo.getRitType()
                                            + " getScenarioId: " + ecpmInfo.getScenarioId()
                                            + " getSegmentId: " + ecpmInfo.getSegmentId()
                                            + " getSlotId: " + ecpmInfo.getSlotId()
                                            + " getSubChannel: " + ecpmInfo.getSubChannel()
                                            + " getSubRitType: " + ecpmInfo.getSubRitType()
                                            + " getReqBiddingType: " + ecpmInfo.getReqBiddingType();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            GrmUtils.GrmTransformBean grmTransformBean = GrmUtils.getTransformBean(ad.getMediaExtraInfo(), ad.getMediationManager());
                            // A non-empty cp from the transform bean becomes the first override of
                            // adCp and is also written to the extra.
                            if (grmTransformBean != null && !TextUtils.isEmpty(grmTransformBean.cp)) {
                                adCp = grmTransformBean.cp;
                                adObj.getExtra().cp = adCp;
                            }
                            if (ad.getMediationManager() != null) {
                                if (ad.getMediationManager().getBestEcpm() != null) {
                                    // The best-eCPM request id replaces the one taken from
                                    // GrmUtils only when it is non-empty.
                                    String realRequestId = ad.getMediationManager().getBestEcpm().getRequestId();
                                    if (!TextUtils.isEmpty(realRequestId)) {
                                        adObj.setAdRequestId(realRequestId);
                                    }
                                    String realPlaceId = ad.getMediationManager().getBestEcpm().getSlotId();
                                    if (!TextUtils.isEmpty(realPlaceId)) {
                                        adObj.getExtra().slotId = realPlaceId;
                                        // The real slot id is mapped back to a local config. Its
                                        // The config's cp overrides cp and its weight becomes the ad
                                        // weight.
                                        adObj.commonParams().getExtra().adConfig = GrmUtil.getAdConfigByPlaceId(realPlaceId);
                                        if (adObj.commonParams().getExtra().adConfig != null) {
                                            if (!TextUtils.isEmpty(adObj.commonParams().getExtra().adConfig.cp)) {
                                                adCp = adObj.commonParams().getExtra().adConfig.cp;
                                            }
                                            adObj.weight = adObj.commonParams().getExtra().adConfig.cpWeight;
                                        }
                                    }
                                }
                                // Values from the media extra map are applied last. A non-zero
                                // Integer weight overrides the config's cpWeight: with cpWeight 5,
                                // a map weight of 0 keeps 5 and a weight of 8 gives 8. A weight of
                                // any other type is ignored, and any String cp replaces adCp. If
                                // the map lookup throws, it is caught and the remaining fields
                                // keep the values they had before.
                                try {
                                    Map<String, Object> map = ad.getMediaExtraInfo();
                                    Object weight = map.get("weight");
                                    if (weight instanceof Integer) {
                                        int ecpm = (int) weight;
                                        if (ecpm != 0) {
                                            adObj.weight = ecpm;
                                        }
                                    }
                                    Object absCp = map.get("abs_cp");
                                    if (absCp instanceof String) {
                                        adObj.absCp = (String) absCp;
                                    }
                                    Object cp = map.get("cp");
                                    if (cp instanceof String) {
                                        adCp = (String) cp;
                                    }
                                    Object realRequestId = map.get("real_requestId");
                                    if (realRequestId instanceof String) {
                                        adObj.commonParams().getExtra().realRequestId = (String) realRequestId;
                                    }
                                    Object realPlaceId = map.get("real_placeId");
                                    if (realPlaceId instanceof String) {
                                        adObj.commonParams().getExtra().realPlaceId = (String) realPlaceId;
                                    }
                                    Object bannerRefrehTime = map.get("banner_refrehTime");
                                    if (bannerRefrehTime instanceof Integer) {
                                        adObj.commonParams().getExtra().bannerRefreshTime = (int) bannerRefrehTime;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The cp is committed only here, after all overrides. For example, a
                            // transform cp a, a config cp b and no cp in the map give b.
                            adObj.setCp(adCp);
                            // Custom ADN ads skip the express check entirely, so their isExpress
                            // is never set here.
                            if (ad.getMediationManager() != null &&
                                    !GrmUtils.isCustomADNAd(adObj.commonParams().getCp())) {
                                adObj.commonParams().getExtra().isExpress = ad.getMediationManager().isExpress(); // 是否是模板
                                // 非广点通的模板广告上报后跳过
                                if (!"guangdiantong".equals(adObj.commonParams().getCp()) && adObj.commonParams().getExtra().isExpress) {
                                    HashMap<String, String> exParams = new HashMap<>();
                                    exParams.put("cp", adObj.commonParams().getCp());
                                    // The report carries the cp, the request key and, when
                                    // best-eCPM info exists, the winning slot id.
                                    exParams.put("requestId", adObj.commonParams().getSlot().requestKey);
                                    if (ad.getMediationManager().getBestEcpm() != null) {
                                        exParams.put("placeId", ad.getMediationManager().getBestEcpm().getSlotId());
                                    }
                                    AdSdk.reportEvent("4-5-1", "show", 0, "", exParams);
                                    // The ad is not passed to onAdSuccess and is not added to the
                                    // list.
                                    continue;
                                }
                            }
                            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                                String adLogcat = "onFeedAdLoad title: " + ad.getTitle()
                                        + " desc: " + ad.getDescription()
                                        + " imageMode: " + ad.getImageMode()
                                        + " imageUrl: " + (adObj.getImageUrls().size() > 0 ? adObj.getImageUrls().get(0) : " nil ")
                                        + " videoUrl: " + (ad.getCustomVideo() != null ? ad.getCustomVideo().getVideoUrl() : " nil ")
                                        + " isVideo: " + (adObj.getMaterialType() == 2)
                                        + " MediationManager: " + ad.getMediationManager()
                                        + " 是否是模板: " + adObj.commonParams().getExtra().isExpress
                                        + " cp: " + adObj.commonParams().getCp();
                            }

                            // The best-eCPM string is parsed as a float and truncated, so 123.7
                            // gives 123. Missing or unparsable info leaves 0, while bestEcpm is
                            // still stored if it was set before the parse failed.
                            int ecpm = 0;
                            try {
                                if (ad.getMediationManager() != null && ad.getMediationManager().getBestEcpm() != null) {
                                    adObj.getExtra().bestEcpm = ad.getMediationManager().getBestEcpm();
                                    ecpm = (int) Float.parseFloat(ad.getMediationManager().getBestEcpm().getEcpm());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            adObj.setEcpm(ecpm);
                            // onAdSuccess fires once per kept ad, before the batch onAdLoad call.
                            listener.onAdSuccess(adObj);
                            dataList.add(adObj);
                        }

                        // If every ad was dropped as express, the batch is reported as list empty
                        // through both failure callbacks.
                        if (dataList.size() > 0) {
                            listener.onAdLoad(dataList);
                        } else {
                            listener.onAdFailed(0, "list empty", slot);
                            listener.onError(0, "list empty", slot);
                        }

                    }
                });
    }
}
