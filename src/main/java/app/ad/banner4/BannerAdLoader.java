/*
 * Requests one express banner from the SDK for an AdRequest2 and hands the result to a
 * TemplateAdLoadListener. The slot is built from the request's placement id and size. When the
 * request carries a prime option with a non-empty placementId, its load sequence and prime rit are
 * added as well. On success the first returned ad is wrapped in a BannerAd, tagged with fixed
 * style, material, behavior and cp values plus an eCPM read from the SDK ad, then reported as
 * cached and loaded. Every failure reaches the listener as onLoadFailed followed by onError.
 */
package app.ad.banner4;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.evveza.common.YYLog;

import java.util.List;

import app.config2.AdManager2;
import app.ad.template.TemplateAdLoadListener;
import app.ad.factory.NativeAdLoader;
import app.ad.prime.AdSlot2;
import ad.request.AdRequest2;
import ad.sdk.data.coupon.TTAdUtil;

public class BannerAdLoader {

    public void loadBannerAd(Context context, AdRequest2 adRequest, NativeAdLoader factory,
                               TemplateAdLoadListener listener) {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // The express size follows the caller's width and height, while the image size is fixed at
        // 640 by 320, and only one ad is asked for.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(adRequest.adContentItem.config.placeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adRequest.width, adRequest.height)
                .setImageAcceptedSize(640, 320);
        AdSlot2 ttOption = adRequest.ttOption;
        if (ttOption != null && !TextUtils.isEmpty(ttOption.placementId)) {
            // The request parameters are logged only when the platform config reports debug mode.
            if (AdManager2.getInstance().getPlatformConfig().isDebug()){
                YYLog.logD("tt_record", "模板banner：请求前设置请求轮数及代码位，siteId = "+adRequest.siteId +
                        " loadSeq = "+adRequest.ttOption.loadSeq + " primeRit = "+adRequest.ttOption.placementId);
            }
            adSlotBuilder.setAdloadSeq(adRequest.ttOption.loadSeq);
            adSlotBuilder.setPrimeRit(adRequest.ttOption.placementId);
        }
        ttAdNative.loadBannerExpressAd(adSlotBuilder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onLoadFailed(code, message, adRequest);
                listener.onError(code, message, adRequest);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is reported as code 0 with the message "null", so listeners
                // get the same two calls as for an SDK error.
                if (list == null || list.size() == 0) {
                    listener.onLoadFailed(0, "null", adRequest);
                    listener.onError(0, "null", adRequest);
                    return;
                }
                BannerAd nativeAdImpl = new BannerAd(list.get(0), adRequest);
                nativeAdImpl.setFactory(factory);
                // Style 16 here, against 15 in the info-flow loader and 12 in the full-screen
                // loader, is the only tag value that differs between the three formats.
                nativeAdImpl.setStyle(16);
                nativeAdImpl.setMaterial(4);
                nativeAdImpl.setBehavior(0);
                nativeAdImpl.setCp("toutiao");
                nativeAdImpl.setAdRequestId("");
                nativeAdImpl.setEcpm(TTAdUtil.getBiddingPrice(list.get(0)));
                listener.onAdCached(nativeAdImpl);
                listener.onAdLoad(nativeAdImpl);
            }
        });
    }
}
