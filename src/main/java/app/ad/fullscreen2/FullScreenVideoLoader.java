/*
 * Builds an SDK request for one full-screen video ad from an AdRequest2 and starts the load. When
 * the load succeeds, the SDK ad is wrapped in FullScreenVideoAd, tagged with style, material,
 * behavior, price and source, and then handed to the listener. Errors are passed back with the
 * original request. The caching callbacks do nothing, so the ad is reported as soon as it loads.
 */
package app.ad.fullscreen2;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.evveza.common.YYLog;

import app.config2.AdManager2;
import app.ad.insert.impl.InsertLoadListener;
import app.ad.prime.AdSlot2;
import ad.request.AdRequest2;
import ad.sdk.AdSdk;
import ad.sdk.data.coupon.TTAdUtil;

public class FullScreenVideoLoader {

    public void loadAd(Context context, final AdRequest2 request, final InsertLoadListener listener) {
        // The SDK theme is set to 1 in night mode and 0 otherwise. This happens before the
        // ad-native object is created and the load starts.
        if (AdSdk.isNightMode()) {
            TTAdSdk.getAdManager().setThemeStatus(1);
        } else {
            TTAdSdk.getAdManager().setThemeStatus(0);
        }

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // The request's width and height are passed unchanged as the express view size.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(request.adContentItem.config.placeId)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(request.width, request.height);

        AdSlot2 ttOption = request.ttOption;
        // The load sequence and primary placement are set only when the options exist and
        // placementId is non-empty. Log output depends separately on the platform log flag.
        if (ttOption != null && !TextUtils.isEmpty(ttOption.placementId)) {
            if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
                YYLog.logD("tt_record", "模板插屏：请求前设置请求轮数及代码位，siteId = " + request.siteId + " loadSeq = " + request.ttOption.loadSeq + " primeRit = " + request.ttOption.placementId);
            }
            builder.setAdloadSeq(request.ttOption.loadSeq).setPrimeRit(request.ttOption.placementId);
        }
        AdSlot adSlot = builder.build();

        TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Both failure callbacks get the same code, message and request, in this order:
                // onAdFailed first, then onError.
                listener.onAdFailed(code, message, request);
                listener.onError(code, message, request);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                FullScreenVideoAd interactionAd = new FullScreenVideoAd(ad, request);
                //模板广告13
                interactionAd.setStyle(13);
                //视频4
                interactionAd.setMaterial(4);
                interactionAd.setBehavior(0);
                // The eCPM is read from the SDK ad via TTAdUtil, so the bid price reflects what
                // the SDK returned for this ad.
                interactionAd.setEcpm(TTAdUtil.getBiddingPrice(ad));

                interactionAd.setCp("toutiao");
                //广告请求唯一ID
                interactionAd.setAdRequestId("");

                // onAdCreated is called before onAdLoad, so the listener sees the object before
                // being told it is loaded.
                listener.onAdCreated(interactionAd);
                listener.onAdLoad(interactionAd);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }
        };
        ttAdNative.loadFullScreenVideoAd(adSlot, fullScreenVideoAdListener);
    }

}
