/*
 * Loads a rewarded video ad through TTAdSdk and delivers it to a NativeRewardLoadListener as a
 * GrmRewardObj. Slot setup matches the full-screen insert loader: muted mediation options, the
 * request's placeId as code id and requestKey as ext. After loading, cp is resolved from the
 * transform bean, then the best-ecpm slot config, then a template bean. Only the ad type, the
 * style value and the listener type differ.
 */
package com.evveza.ad.partner.grm.template.reward;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.evveza.ad.partner.grm.GrmUtils;
import com.evveza.ad.partner.grm.cum.GrmUtil;
import com.evveza.ad.partner.grm.cum.TemplateAdBean;
import com.zenvorio.common.Util;

import ad.request.AdRequest2;
import ad.reward.model.NativeRewardLoadListener;

public class GrmReward {
    public void loadAd(final Context context, AdRequest2 adRequest, NativeRewardLoadListener rewardLoadListener) {

        // Sound is off twice: through the per-network video option and through setMuted with
        // setVolume(0.0f). setBidNotify(true) pairs with the win and loss reporting in
        // GrmRewardObj.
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

        // ext holds requestKey and is read back from the captured adSlot in the load callback.
        // Autoplay follows the Wi-Fi state when the request is made.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adRequest.adContentItem.config.placeId)
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediationAdSlot(mediationAdSlot)
                .setExt(adRequest.requestKey)
                .setIsAutoPlay(Util.Network.isWifiConnected())
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failure is forwarded to onAdFailed and then to onError with identical
                // arguments.
                rewardLoadListener.onAdFailed(code, message, adRequest);
                rewardLoadListener.onError(code, message, adRequest);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Style is 11 here, against 12 in the insert loader; material and behavior are the
                // same.
                GrmRewardObj gromoreObj = new GrmRewardObj(ttRewardVideoAd, adRequest);
                //判断模版类型
                gromoreObj.setStyle(11);
                //广告的素材类型
                gromoreObj.setMaterial(4);
                gromoreObj.setBehavior(0);
                //初始广告请求Id
                gromoreObj.setAdRequestId("");

                // The local cp can be replaced up to three times before setCp commits it.
                String cp = "gromore";
                //用于记录广告的cp
                gromoreObj.reportCp = "gromore";
                //透传广告中的cp
                GrmUtils.GrmTransformBean transformBean = GrmUtils.getTransformBean(ttRewardVideoAd.getMediaExtraInfo(), ttRewardVideoAd.getMediationManager());
                if (transformBean != null && !TextUtils.isEmpty(transformBean.cp)) {
                    cp = transformBean.cp;
                    gromoreObj.getExtra().realCp = cp;
                }
                // The config found by the winning slotId overrides cp when its own cp is
                // non-empty. It also supplies the fields appended to the template key below.
                if (ttRewardVideoAd.getMediationManager() != null && ttRewardVideoAd.getMediationManager().getBestEcpm() != null) {
                    String requestId = ttRewardVideoAd.getMediationManager().getBestEcpm().getRequestId();
                    if (!TextUtils.isEmpty(requestId)) {
                        gromoreObj.setAdRequestId(requestId);
                    }
                    String slotId = ttRewardVideoAd.getMediationManager().getBestEcpm().getSlotId();
                    if (!TextUtils.isEmpty(slotId)) {
                        gromoreObj.getExtra().slotId = slotId;
                        //使用placeId的配置去覆盖cp
                        gromoreObj.commonParams().getExtra().adConfig = GrmUtil.getAdConfigByPlaceId(slotId);
                        if (gromoreObj.commonParams().getExtra().adConfig != null) {
                            if (!TextUtils.isEmpty(gromoreObj.commonParams().getExtra().adConfig.cp)) {
                                cp = gromoreObj.commonParams().getExtra().adConfig.cp;
                            }
                            // cpWeight is copied even if the config cp was empty; 0 leaves the
                            // superclass weight in effect.
                            gromoreObj.weight = gromoreObj.commonParams().getExtra().adConfig.cpWeight;
                        }
                    }
                }
                // An empty requestKey skips the template lookup and keeps cp as resolved so far.
                if (adSlot != null) {
                    String ext = adSlot.getExt();
                    if (!TextUtils.isEmpty(ext)) {
                        // Without adConfig the key is the raw ext. With it, ext "r" and fields
                        // "a", "b", "c", "d" give "rabcd".
                        if (gromoreObj.commonParams().getExtra().adConfig != null) {
                            ext = ext + gromoreObj.commonParams().getExtra().adConfig.cp;
                            ext = ext + gromoreObj.commonParams().getExtra().adConfig.appKey;
                            ext = ext + gromoreObj.commonParams().getExtra().adConfig.placeId;
                            ext = ext + gromoreObj.commonParams().getExtra().adConfig.adType;
                        }
                        TemplateAdBean templateAdBean = GrmUtil.getTemplateAdBean(ext);
                        // A found template bean replaces weight, absCp and cp without emptiness
                        // checks and records the real request id and request placeId.
                        if (templateAdBean != null) {
                            gromoreObj.weight = templateAdBean.weight;
                            gromoreObj.absCp = templateAdBean.absCp;
                            cp = templateAdBean.cp;
                            gromoreObj.commonParams().getExtra().realRequestId = templateAdBean.realRequestId;
                            gromoreObj.commonParams().getExtra().requestPlaceId = templateAdBean.requestPlaceId;
                        }
                    }
                }
                gromoreObj.setCp(cp);
                // For example, "7.5" yields 7. A null or malformed ecpm string is caught and
                // leaves 0.
                int ecpm = 0;

                try {
                    if (ttRewardVideoAd.getMediationManager() != null
                            && ttRewardVideoAd.getMediationManager().getBestEcpm() != null) {
                        gromoreObj.getExtra().bestEcpmInfo = ttRewardVideoAd.getMediationManager().getBestEcpm();
                        ecpm = (int) Float.parseFloat(ttRewardVideoAd.getMediationManager().getBestEcpm().getEcpm());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gromoreObj.setEcpm(ecpm);
                // onAdSuccess is called before onAdLoad with the same object.
                rewardLoadListener.onAdSuccess(gromoreObj);
                rewardLoadListener.onAdLoad(gromoreObj);
            }

            // Caching events are ignored; delivery happens only in onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }
}
