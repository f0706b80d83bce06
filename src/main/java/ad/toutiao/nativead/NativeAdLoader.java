/*
 * Requests native ads from the ad SDK for one AdRequest2 and turns each returned TTNativeAd into a
 * ToutiaoNativeAd. The request's config gives the placement id and ad count, and an optional
 * ttOption adds the load sequence and prime rit. Results reach the caller only through
 * NativeAdLoadListener. Failures call onAdFailed and then onError. Success calls onAdSuccess once
 * per wrapped ad, then onAdLoad once with the whole list.
 */
package ad.toutiao.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;

import app.config2.AdManager2;
import ad.request.AdRequest2;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.sdk.data.coupon.TTAdUtil;

public class NativeAdLoader {

    /**
     * The factory is handed to every wrapped ad so it can be reached later from each ad object.
     */
    public void loadAd(Context context, AdRequest2 request, app.ad.factory.NativeAdLoader factory, NativeAdLoadListener listener) {
        int adCount = request.adContentItem.config.reqCount;
        // A missing or non-positive reqCount falls back to one ad, so a reqCount of 0 or -3
        // requests 1.
        if (adCount <= 0) {
            adCount = 1;
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(request.adContentItem.config.placeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(request.width,request.height)
                .setNativeAdType(2)
                .setAdCount(adCount)
                ;
        // The sequence and prime rit are set only when ttOption exists and has a non-empty
        // placementId; otherwise the slot carries just the base settings.
        if (request.ttOption != null && !TextUtils.isEmpty(request.ttOption.placementId)) {
            if (AdManager2.getSdkConfig().getPlatformConfig().isDebug()) {
                YYLog.logD("tt_record","自渲染插屏：请求前设置请求轮数及代码位，siteId = " + request.siteId + " loadSeq = " + request.ttOption.loadSeq + " primeRit = " + request.ttOption.placementId);
            }
            builder.setAdloadSeq(request.ttOption.loadSeq)
                    .setPrimeRit(request.ttOption.placementId)
            ;
        }
        TTAdSdk.getAdManager().createAdNative(context).loadNativeAd(builder.build(), new TTAdNative.NativeAdListener() {
                @Override
                public void onError(int code, String message) {
                    listener.onAdFailed(code,message,request);
                    listener.onError(code, message,request);
                }

                @Override
                public void onNativeAdLoad(List<TTNativeAd> nativeAdList) {
                    // A null or empty list is reported as a failure with code 0, through the same
                    // two callbacks as onError.
                    if (nativeAdList == null || nativeAdList.isEmpty()) {
                        listener.onAdFailed(0,"list empty",request);
                        listener.onError(0, "list empty", request);
                    } else {
                        List<NativeAd2> nativeAdList2 = new ArrayList<>();
                        for (TTNativeAd who : nativeAdList) {
                            ToutiaoNativeAd toutiaoNativeAd = new ToutiaoNativeAd(who, request);
                            toutiaoNativeAd.setFactory(factory);
                            // A live ad gets style 64 whatever requestAdType says; every other ad
                            // keeps the requested type.
                            if (toutiaoNativeAd.isLiveAd()) {
                                toutiaoNativeAd.setStyle(64);
                            } else {
                                toutiaoNativeAd.setStyle(request.requestAdType);
                            }
                            toutiaoNativeAd.setMaterial(TTAdUtil.getImageType(who));
                            toutiaoNativeAd.setBehavior(TTAdUtil.getInteractionAdType(who));
                            toutiaoNativeAd.setCp("toutiao");
                            toutiaoNativeAd.setAdRequestId(TTAdUtil.getRequestId(who));
                            toutiaoNativeAd.setEcpm(TTAdUtil.getBiddingPrice(who));
                            // onAdSuccess fires per ad inside the loop, so listeners see each ad
                            // before onAdLoad delivers the complete list.
                            listener.onAdSuccess(toutiaoNativeAd);
                            nativeAdList2.add(toutiaoNativeAd);
                        }
                        listener.onAdLoad(nativeAdList2);
                    }
                }
            });
    }
}
