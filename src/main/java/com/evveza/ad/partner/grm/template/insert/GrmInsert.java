/*
 * Loads a full-screen video ad through TTAdSdk for an AdRequest2, wraps the result in a
 * GrmInsertObj and hands it to an InsertLoadListener. loadAd builds a MediationAdSlot with muted,
 * zero-volume playback and per-network extra objects. It nests that slot in an AdSlot keyed by the
 * request's placeId, with requestKey as ext, and starts the asynchronous load. On success the
 * callback fills in style, material, behavior, request id, cp, weight and ecpm in a fixed order,
 * so later sources replace earlier values for cp and weight. Load errors go to the listener
 * unchanged.
 */
package com.evveza.ad.partner.grm.template.insert;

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
import app.ad.insert.impl.InsertLoadListener;

public class GrmInsert {
    public void loadAd(final Context context, AdRequest2 adRequest, InsertLoadListener insertLoadListener) {

        // These options apply to whichever network the mediation layer routes to.
        // setBidNotify(true) pairs with the win and loss reports that GrmInsertObj sends after
        // bidding.
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setExtraObject("key_gdt_video_option", new VideoOption.Builder()
                        .setAutoPlayMuted(true)
                        .setAutoPlayPolicy(0)
                        .build())
                .setExtraObject("key_baidu_request_parameters", new RequestParameters.Builder()
                        .downloadAppConfirmPolicy(2)
                        .build())
                .setExtraObject("key_baidu_cache_video_only_wifi", true)
                .setExtraObject("key_gdt_min_video_duration", 5)
                .setExtraObject("key_gdt_max_video_duration", 60)
                .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.Default)
                .setExtraObject("key_gdt_native_logo_params", new FrameLayout.LayoutParams(0, 0))
                .setMuted(true)
                .setVolume(0.0f)
                .setBidNotify(true)
                .build();

        // requestKey is stored as the slot's ext so the load callback can read it back from adSlot
        // and build the template lookup key. Autoplay is on only if Wi-Fi is connected when the
        // slot is built, not when the ad is shown.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adRequest.adContentItem.config.placeId)
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediationAdSlot(mediationAdSlot)
                .setExt(adRequest.requestKey)
                .setIsAutoPlay(Util.Network.isWifiConnected())
                .build();

        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Both failure callbacks fire, onAdFailed first, with the same code, message and
                // request.
                insertLoadListener.onAdFailed(code, message, adRequest);
                insertLoadListener.onError(code, message, adRequest);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Values are applied in order: defaults, then the transform bean, then the
                // best-ecpm slot config, then the template bean. Each later source can replace the
                // cp chosen by an earlier one.
                GrmInsertObj gromoreObj = new GrmInsertObj(ttFullScreenVideoAd, adRequest);
                //判断模版类型
                gromoreObj.setStyle(12);
                gromoreObj.setMaterial(4);
                gromoreObj.setBehavior(0);
                //初始广告请求Id
                gromoreObj.setAdRequestId("");
                // The local cp is committed only by setCp after all overrides. reportCp keeps the
                // literal default, and nothing below changes it.
                String cp = "gromore";
                //用于记录广告的cp
                gromoreObj.reportCp = "gromore";
                //透传广告中的cp
                GrmUtils.GrmTransformBean transformBean = GrmUtils.getTransformBean(ttFullScreenVideoAd.getMediaExtraInfo(), ttFullScreenVideoAd.getMediationManager());
                // A transform bean with an empty cp leaves both cp and realCp as they were.
                if (transformBean != null && !TextUtils.isEmpty(transformBean.cp)) {
                    cp = transformBean.cp;
                    gromoreObj.getExtra().realCp = cp;
                }
                //使用返回的信息中关联的placeId对应的配置来覆盖cp
                if (ttFullScreenVideoAd.getMediationManager() != null && ttFullScreenVideoAd.getMediationManager().getBestEcpm() != null) {
                    String requestId = ttFullScreenVideoAd.getMediationManager().getBestEcpm().getRequestId();
                    if (!TextUtils.isEmpty(requestId)) {
                        gromoreObj.setAdRequestId(requestId);
                    }
                    String slotId = ttFullScreenVideoAd.getMediationManager().getBestEcpm().getSlotId();
                    if (!TextUtils.isEmpty(slotId)) {
                        gromoreObj.getExtra().slotId = slotId;
                        //使用placeId的配置去覆盖cp
                        gromoreObj.commonParams().getExtra().adConfig = GrmUtil.getAdConfigByPlaceId(slotId);
                        if (gromoreObj.commonParams().getExtra().adConfig != null) {
                            if (!TextUtils.isEmpty(gromoreObj.commonParams().getExtra().adConfig.cp)) {
                                cp = gromoreObj.commonParams().getExtra().adConfig.cp;
                            }
                            // weight is copied even when the config's cp is empty. A cpWeight of 0
                            // makes getAdPriceWeight fall back to the superclass value.
                            gromoreObj.weight = gromoreObj.commonParams().getExtra().adConfig.cpWeight;
                        }
                    }
                }
                // The template key is ext followed by adConfig's cp, appKey, placeId and adType
                // with no separator. For example, ext "k1" with fields "a", "b", "c", "d" gives
                // "k1abcd".
                if (adSlot != null) {
                    String ext = adSlot.getExt();
                    if (!TextUtils.isEmpty(ext)) {
                        if (gromoreObj.commonParams().getExtra().adConfig != null) {
                            ext = ext + gromoreObj.commonParams().getExtra().adConfig.cp;
                            ext = ext + gromoreObj.commonParams().getExtra().adConfig.appKey;
                            ext = ext + gromoreObj.commonParams().getExtra().adConfig.placeId;
                            ext = ext + gromoreObj.commonParams().getExtra().adConfig.adType;
                        }
                        TemplateAdBean templateAdBean = GrmUtil.getTemplateAdBean(ext);
                        if (templateAdBean != null) {
                            gromoreObj.weight = templateAdBean.weight;
                            gromoreObj.absCp = templateAdBean.absCp;
                            // A matching template bean overrides cp unconditionally, even with an
                            // empty value, and also replaces weight and absCp set earlier.
                            cp = templateAdBean.cp;
                            gromoreObj.commonParams().getExtra().realRequestId = templateAdBean.realRequestId;
                            gromoreObj.commonParams().getExtra().requestPlaceId = templateAdBean.requestPlaceId;
                        }
                    }
                }
                gromoreObj.setCp(cp);
                // ecpm stays 0 when there is no best-ecpm info or its string cannot be parsed; a
                // null string throws and is caught. The value is parsed as a float and truncated
                // toward zero, so "12.9" becomes 12.
                int ecpm = 0;
                try {
                    if (ttFullScreenVideoAd.getMediationManager() != null
                            && ttFullScreenVideoAd.getMediationManager().getBestEcpm() != null) {
                        gromoreObj.getExtra().bestEcpmInfo = ttFullScreenVideoAd.getMediationManager().getBestEcpm();
                        ecpm = (int) Float.parseFloat(ttFullScreenVideoAd.getMediationManager().getBestEcpm().getEcpm());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gromoreObj.setEcpm(ecpm);
                // onAdSuccess runs before onAdLoad, both with the same object.
                insertLoadListener.onAdSuccess(gromoreObj);
                insertLoadListener.onAdLoad(gromoreObj);
            }

            // The cache callbacks do nothing; the listener receives the ad only from the load
            // callback.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }
}
