/*
 * Requests one full-screen video ad from the SDK and reports the outcome to a
 * FullScreenLoadListener. The slot uses the request's placement id with a fixed portrait size. It
 * adds the load sequence and prime rit when the request's prime option has a non-empty
 * placementId. A loaded ad is wrapped in a FullScreenVideoAd, tagged, given its SDK bid price as
 * eCPM, then passed to onAdCached and onAdLoad in that order. SDK errors go to onLoadFailed and
 * then onError.
 */
package app.ad.fullscreen;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.evveza.common.YYLog;

import app.config2.AdManager2;
import app.ad.fullscreen.impl.FullScreenLoadListener;
import app.ad.prime.AdSlot2;
import ad.request.AdRequest2;
import ad.sdk.data.coupon.TTAdUtil;

public class FullScreenVideoAdLoader {

    public void loadFullScreenAd(Context context, AdRequest2 adRequest, FullScreenLoadListener listener) {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // The sizes are fixed at 1080 by 1920 in vertical orientation; the request's own width and
        // height are not used by this loader.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(adRequest.adContentItem.config.placeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080, 1920)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL);
        AdSlot2 ttOption = adRequest.ttOption;
        if (ttOption != null && !TextUtils.isEmpty(ttOption.placementId)) {
            // Logging of the request parameters depends on the platform config's log flag.
            if (AdManager2.instance().getPlatformConfig().isLogEnabled()){
                YYLog.logD("tt_record", "模板全屏：请求前设置请求轮数及代码位，siteId = "+adRequest.siteId +
                        " loadSeq = "+adRequest.ttOption.loadSeq + " primeRit = "+adRequest.ttOption.placementId);
            }
            adSlotBuilder.setAdloadSeq(adRequest.ttOption.loadSeq);
            adSlotBuilder.setPrimeRit(adRequest.ttOption.placementId);
        }
        ttAdNative.loadFullScreenVideoAd(adSlotBuilder.build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onLoadFailed(code, message, adRequest);
                listener.onError(code, message, adRequest);
            }

            // This callback receives a single ad rather than a list, so there is no empty-result
            // branch as in the template loaders.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                FullScreenVideoAd fullScreenVideoAd = new FullScreenVideoAd(ad, adRequest);
                fullScreenVideoAd.setStyle(12);
                fullScreenVideoAd.setMaterial(4);
                fullScreenVideoAd.setBehavior(0);
                fullScreenVideoAd.setCp("toutiao");
                fullScreenVideoAd.setAdRequestId("");
                fullScreenVideoAd.setEcpm(TTAdUtil.getBiddingPrice(ad));
                listener.onAdCached(fullScreenVideoAd);
                listener.onAdLoad(fullScreenVideoAd);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }
}
