/*
 * Loads a vivo reward video ad for one AdRequest2 and reports it to a NativeRewardLoadListener
 * through a RewardAdWrapper. loadRewardAd rejects non-Activity contexts, builds AdParams with a
 * timeout and floor price, and creates the SDK ad with a listener. It then creates the wrapper and
 * finally calls loadAd. The two public fields are reassigned on every call, and the listener reads
 * them each time a callback fires, which is why the wrapper is set before loadAd.
 */
package app.ad.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import app.ad.adapter.vivo.GalbeTecUtils;
import ad.reward.model.NativeRewardLoadListener;
import ad.request.AdRequest2;

/** 封装视频填充内容初始化加载广告实例 */
public class RewardAdLoader {

    public UnifiedVivoRewardVideoAd rewardVideoAd;
    public RewardAdWrapper adWrapper;

    public void loadRewardAd(
            Context context, AdRequest2 requestAdInfo, NativeRewardLoadListener listener) {
        // A null or non-Activity context fails immediately with code 0, calling onAdFailed and
        // then onError, and no SDK object is created.
        if (context == null || !(context instanceof Activity)) {
            listener.onAdFailed(
                    0,
                    "context null or " + "context is not Activity",
                    requestAdInfo);
            listener.onError(
                    0,
                    "context null or " + "context is not Activity",
                    requestAdInfo);
            return;
        }

        int fetchTimeOut = requestAdInfo.adContentItem.config.loadTimeout;
        // A loadTimeout of 0 or less falls back to 3000; for example, 0 gives 3000 and 5000 stays
        // 5000.
        int reward_time_out = fetchTimeOut > 0 ? fetchTimeOut : 3000;
        AdParams.Builder builder = new AdParams.Builder(requestAdInfo.adContentItem.config.placeId);
        builder.setFetchTimeout(reward_time_out); /* 广告相关参数设置 */
        if (!TextUtils.isEmpty("YOUR_WX_APP_ID")) {
            builder.setWxAppid("YOUR_WX_APP_ID");
        }
        BackUrlInfo backUrlInfo = new BackUrlInfo("", "");
        builder.setBackUrlInfo(backUrlInfo);
        builder.setFloorPrice(requestAdInfo.adContentItem.getBidFloor());
        AdParams adParams = builder.build();
        GalbeTecUtils.logFloorPriceWithTag(adParams, "信息流", requestAdInfo.adContentItem.config);
        rewardVideoAd =
                new UnifiedVivoRewardVideoAd(
                        context,
                        adParams,
                        new UnifiedVivoRewardVideoAdListener() {
                            @Override
                            public void onAdReady() {
                                // Success is reported only when a wrapper exists. The ecpm is set
                                // from the SDK price before onAdSuccess and onAdLoad receive the
                                // same wrapper.
                                if (listener != null && adWrapper != null) {
                                    adWrapper.setEcpm(rewardVideoAd.getPrice());
                                    listener.onAdSuccess(adWrapper);
                                    listener.onAdLoad(adWrapper);
                                }
                            }

                            @Override
                            public void onAdShow() {
                                // Show, close, click and reward callbacks each forward to the
                                // wrapper and are dropped while adWrapper is null.
                                if (adWrapper != null) {
                                    adWrapper.onAdExposed();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                if (adWrapper != null) {
                                    adWrapper.onAdClose();
                                }
                            }

                            @Override
                            public void onAdClick() {
                                if (adWrapper != null) {
                                    adWrapper.onAdClick();
                                }
                            }

                            @Override
                            public void onRewardVerify() {
                                if (adWrapper != null) {
                                    adWrapper.onReward();
                                }
                            }

                            @Override
                            public void onAdFailed(VivoAdError galbeTecError) {
                                // SDK failures pass the SDK's code and message to both onAdFailed
                                // and onError.
                                if (listener != null) {
                                    listener.onAdFailed(
                                            galbeTecError.getCode(), galbeTecError.getMsg(), requestAdInfo);
                                    listener.onError(
                                            galbeTecError.getCode(), galbeTecError.getMsg(), requestAdInfo);
                                }
                            }
                        });

        // Assigned after the SDK ad is constructed but before loadAd, so callbacks triggered by
        // loading find it set. Style, material and behavior are fixed values for every reward ad.
        adWrapper = new RewardAdWrapper(rewardVideoAd, requestAdInfo);
        adWrapper.setStyle(11); /* 广告请求类型 */
        adWrapper.setMaterial(4); /* 广告物料类型 */
        adWrapper.setBehavior(0);
        adWrapper.setCp("vivo");
        adWrapper.setAdRequestId("");

        rewardVideoAd.loadAd();
    }
}
