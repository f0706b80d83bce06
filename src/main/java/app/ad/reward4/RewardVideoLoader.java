/*
 * Requests one vertical reward video ad for an AdRequest2 and reports the outcome to a
 * NativeRewardLoadListener. The slot carries the placement id, the request size for both express
 * and image views, the SDK user id and the request's extra data. Optional load-sequence options
 * are added when present. A successful load is wrapped in RewardVideoAd2 with its metadata and
 * price before being handed on.
 */
package app.ad.reward4;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.evveza.common.YYLog;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import ad.reward.model.NativeRewardLoadListener;
import app.ad.prime.AdSlot2;
import ad.request.AdRequest2;
import ad.sdk.data.coupon.TTAdUtil;

public class RewardVideoLoader {

    public void loadAd(Context context, AdRequest2 adRequest, NativeRewardLoadListener listener) {
        final AdRequest2 request = adRequest;

        // The same width and height are used for the express size and the image size. The user id
        // and media extra are attached to the slot here.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(request.adContentItem.config.placeId)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(request.width, request.height)
                .setImageAcceptedSize(request.width, request.height)
                .setUserID(AdSdk.getUserIdValue())
                .setMediaExtra(request.extra)
                .setOrientation(TTAdConstant.VERTICAL);

        AdSlot2 ttOption = request.ttOption;
        // These are applied only when ttOption is non-null and has a non-empty placementId.
        // Otherwise the slot keeps just the code id.
        if (ttOption != null && !TextUtils.isEmpty(ttOption.placementId)) {
            if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
                YYLog.logD("tt_record", "激励视频：请求前设置请求轮数及代码位，siteId = " + request.siteId + " loadSeq = " + request.ttOption.loadSeq + " primeRit = " + request.ttOption.placementId);
            }
            builder.setAdloadSeq(request.ttOption.loadSeq).setPrimeRit(request.ttOption.placementId);
        }
        AdSlot adSlot = builder.build();

        //1.获取Csj广告管理对象
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        //2.获取TTAdNative对象
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);

        TTAdNative.RewardVideoAdListener rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Failures reach the listener twice: first as onAdFailed, then as onError, each
                // with the originating request.
                listener.onAdFailed(code, message, request);
                listener.onError(code, message, request);
            }

            // Both caching callbacks are empty, so the listener is notified at load time rather
            // than after the video is cached.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                RewardVideoAd2 rewardVideoAd = new RewardVideoAd2(ad, request);
                //模板广告11
                rewardVideoAd.setStyle(11);
                //视频4
                rewardVideoAd.setMaterial(4);
                rewardVideoAd.setBehavior(0);

                // The eCPM comes from the SDK ad through TTAdUtil.
                rewardVideoAd.setEcpm(TTAdUtil.getBiddingPrice(ad));

                rewardVideoAd.setAdRequestId("");

                rewardVideoAd.setCp("toutiao");

                // onAdCreated is called before onAdLoad, so the listener sees the object before it
                // is told the ad is loaded.
                listener.onAdCreated(rewardVideoAd);
                listener.onAdLoad(rewardVideoAd);
            }
        };
        //3.加载广告
        ttAdNative.loadRewardVideoAd(adSlot, rewardVideoAdListener);
    }

}
