/*
 * Loads one vertical full-screen video ad through the mediation SDK for a single request and
 * reports the outcome to the listener. It builds a mediation slot with muted playback and
 * per-network extras, then an ad slot that carries the request's place id and stores the request
 * key as its ext. On error both failure callbacks fire. On load the SDK ad is wrapped in a
 * GrmFullScreenObj, and its cp, request id, slot id, weight and ecpm are filled in from the
 * best-ecpm info, the config found for the winning slot and a template lookup, with later sources
 * overriding earlier ones. Both success callbacks then fire.
 */
package com.evveza.ad.partner.grm.template.fullscreen;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.evveza.ad.partner.grm.GrmUtils;
import com.evveza.ad.partner.grm.cum.GrmUtil;
import com.evveza.ad.partner.grm.cum.TemplateAdBean;
import com.zenvorio.common.Util;

import ad.request.AdRequest2;
import app.ad.fullscreen.impl.FullScreenLoadListener;

public class GrmFullScreen {

    public void loadAd(final Context context, final AdRequest2 ad,
                       final FullScreenLoadListener listener) {
        // The string keys are extras read by the mediated networks; playback starts muted at
        // volume 0, and setBidNotify asks for bidding win and loss results to be reported.
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setExtraObject("key_gdt_video_option", new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(0).build()) // optional，设置广点通 视频参数
                .setExtraObject("key_baidu_request_parameters", new RequestParameters.Builder().downloadAppConfirmPolicy(2).build()) // optional，设置百度sdk广告请求
                .setExtraObject("key_baidu_cache_video_only_wifi", true) // optional，设置百度sdk仅在wifi下缓存视频
                .setExtraObject("key_gdt_min_video_duration", 5) // 视频最小时长
                .setExtraObject("key_gdt_max_video_duration", 60) // 视频最大时长
                .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.Default) // 设置广点通下载确认策略
                .setExtraObject("key_gdt_native_logo_params", new FrameLayout.LayoutParams(0, 0)) // 放置 gdt logo参数
                .setMuted(true) // optional，true 静音 false 非静音
                .setVolume(0) // 设置广告起始音量
                .setBidNotify(true) // optional，是否上报bidding广告的输赢结果
                .build();

        // The request key is stored as ext so the load callback can read it back from adSlot and
        // build the template lookup key; autoplay is on only while Wi-Fi is connected.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ad.adContentItem.config.placeId)
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediationAdSlot(mediationAdSlot)
                .setExt(ad.requestKey)
                .setIsAutoPlay(Util.Network.isWifiConnected()).build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Both failure callbacks receive the same code and message, onLoadFail first.
                listener.onLoadFail(code, message, ad);
                listener.onError(code, message, ad);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Style, material and behavior are fixed, and the request id starts empty so it
                // stays empty unless the best-ecpm info supplies a non-empty one; reportCp stays
                // "gromore" even when cp changes below.
                GrmFullScreenObj bean = new GrmFullScreenObj(ttFullScreenVideoAd, ad);
                bean.setStyle(12);
                bean.setMaterial(4);
                bean.setBehavior(0);
                bean.setAdRequestId("");
                bean.reportCp = "gromore";
                String cp = "gromore";
                int ecpm = 0;
                // cp goes through up to four values: "gromore", then the transform bean's cp (also
                // kept as adnCp), then the cp of the winning slot's config, then the template
                // bean's cp. For example, with "a", "b" and "c" from those three sources, setCp
                // receives "c".
                GrmUtils.GrmTransformBean grmTransformBean = GrmUtils.getTransformBean(ttFullScreenVideoAd.getMediaExtraInfo(), ttFullScreenVideoAd.getMediationManager());
                if (grmTransformBean != null && !TextUtils.isEmpty(grmTransformBean.cp)) {
                    cp = grmTransformBean.cp;
                    bean.getExtra().adnCp = cp;
                }
                if (ttFullScreenVideoAd.getMediationManager() != null && ttFullScreenVideoAd.getMediationManager().getBestEcpm() != null) {
                    String reqId = ttFullScreenVideoAd.getMediationManager().getBestEcpm().getRequestId();
                    if (!TextUtils.isEmpty(reqId)) {
                        bean.setAdRequestId(reqId);
                    }
                    String slotId = ttFullScreenVideoAd.getMediationManager().getBestEcpm().getSlotId();
                    if (!TextUtils.isEmpty(slotId)) {
                        bean.getExtra().slotId = slotId;
                        bean.commonParams().getExtra().adConfig = GrmUtil.getAdConfigByPlaceId(slotId);
                        if (bean.commonParams().getExtra().adConfig != null) {
                            if (!TextUtils.isEmpty(bean.commonParams().getExtra().adConfig.cp)) {
                                cp = bean.commonParams().getExtra().adConfig.cp;
                            }
                            // This weight comes from the config's cpWeight and is replaced if a
                            // template bean is found below.
                            bean.weight = bean.commonParams().getExtra().adConfig.cpWeight;
                        }
                    }
                }
                if (adSlot != null) {
                    // Example: request key "r1", config cp "gdt", app key "a", place id "b" gives
                    // key "r1gdtabb"; a null part is written as "null".
                    String key = adSlot.getExt();
                    if (!TextUtils.isEmpty(key)) {
                        // With no config for the slot, the raw request key alone is used for the
                        // lookup.
                        if (bean.commonParams().getExtra().adConfig != null) {
                            key = key + bean.commonParams().getExtra().adConfig.cp;
                            key = key + bean.commonParams().getExtra().adConfig.appKey;
                            key = key + bean.commonParams().getExtra().adConfig.placeId;
                            key = key + bean.commonParams().getExtra().adConfig.placeId;
                        }
                        TemplateAdBean templateAdBean = GrmUtil.getTemplateAdBean(key);
                        if (templateAdBean != null) {
                            // The template bean's values are copied without empty checks, so an
                            // empty or null cp from it replaces any cp chosen earlier.
                            bean.weight = templateAdBean.weight;
                            bean.absCp = templateAdBean.absCp;
                            cp = templateAdBean.cp;
                            bean.commonParams().getExtra().realRequestId = templateAdBean.realRequestId;
                            bean.commonParams().getExtra().requestPlaceId = templateAdBean.requestPlaceId;
                        }
                    }
                }
                bean.setCp(cp);

                // The ecpm string is parsed as a float and truncated, so "12.9" gives 12. If
                // parsing throws, ecpm stays 0 but bestEcpm has already been stored on the extra.
                try {
                    if (ttFullScreenVideoAd.getMediationManager() != null && ttFullScreenVideoAd.getMediationManager().getBestEcpm() != null) {
                        bean.getExtra().bestEcpm = ttFullScreenVideoAd.getMediationManager().getBestEcpm();
                        ecpm = (int) Float.parseFloat(ttFullScreenVideoAd.getMediationManager().getBestEcpm().getEcpm());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bean.setEcpm(ecpm);
                // onLoadSuccess runs before onAdLoad, with the same fully populated bean.
                listener.onLoadSuccess(bean);
                listener.onAdLoad(bean);
            }

            // Both cache callbacks do nothing, so success is reported as soon as the ad loads and
            // no later caching event is passed on.
            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }
}
