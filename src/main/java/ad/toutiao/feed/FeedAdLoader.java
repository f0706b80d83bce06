/*
 * Requests feed ads from the ad SDK for one AdRequest2 and turns each returned TTFeedAd into a
 * ToutiaoFeedAd that is handed to the NativeAdLoadListener. The requested ad count comes from the
 * request's config, and the slot is tagged with a load sequence and prime placement only when the
 * request carries a ttOption with a placement id. On success the listener gets onAdSuccess once
 * per ad, then onAdLoad with the whole list. On an empty result or an SDK error it gets onAdFailed
 * followed by onError.
 */
package ad.toutiao.feed;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;

import app.ad.factory.NativeAdLoader;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import app.ad.prime.AdSlot2;
import ad.request.AdRequest2;
import ad.sdk.data.coupon.TTAdUtil;
import app.config2.AdManager2;

public class FeedAdLoader {

    public void loadFeedAd(Context context, AdRequest2 adRequest2, NativeAdLoader loader, NativeAdLoadListener listener) {

        // Defaults to one ad, so a reqCount of 0 or below keeps 1, while a reqCount of 3 asks the
        // SDK for 3 ads.
        int adCount = 1;
        if (adRequest2.adContentItem.config.reqCount > 0) {
            adCount = adRequest2.adContentItem.config.reqCount;
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adRequest2.adContentItem.config.placeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adRequest2.width, adRequest2.height)
                .setAdCount(adCount);
        AdSlot2 primeRevisedSlot = adRequest2.ttOption;
        // Sequence and prime placement are set only when ttOption exists and its placementId is
        // non-empty; otherwise the slot is built without them.
        if (primeRevisedSlot != null && !TextUtils.isEmpty(primeRevisedSlot.placementId)) {
            if (AdManager2.getInstance().getConfig().isLogEnabled()) {
                YYLog.logD("tt_record",
                        "自渲染贴片：请求前设置请求轮数及代码位，siteId = " + adRequest2.siteId
                        + " loadSeq = " + adRequest2.ttOption.loadSeq + " primeRit = " + adRequest2.ttOption.placementId);
            }
            builder.setAdloadSeq(adRequest2.ttOption.loadSeq).setPrimeRit(adRequest2.ttOption.placementId);
        }

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadStream(builder.build(), new TTAdNative.FeedAdListener() {

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty list is treated as a failure with code 0, so the listener sees
                // the same two calls as for an SDK error.
                if (list == null || list.isEmpty()) {
                    listener.onAdFailed(0, "list empty", adRequest2);
                    listener.onError(0, "list empty", adRequest2);
                    return;
                }
                List<NativeAd2> nativeAd2List = new ArrayList<>();
                for (TTFeedAd ad : list) {
                    ToutiaoFeedAd nativeAd2 = new ToutiaoFeedAd(ad, adRequest2);
                    nativeAd2.setFactory(loader);
                    // Live ads get style 64 regardless of the requested ad type; all other ads
                    // take the request's requestAdType.
                    if (nativeAd2.isLiveAd()) {
                        nativeAd2.setStyle(64);
                    } else {
                        nativeAd2.setStyle(adRequest2.requestAdType);
                    }
                    nativeAd2.setMaterial(TTAdUtil.getImageType(ad));
                    nativeAd2.setBehavior(TTAdUtil.getInteractionAdType(ad));
                    nativeAd2.setCp("toutiao");
                    nativeAd2.setAdRequestId(TTAdUtil.getRequestId(ad));
                    nativeAd2.setEcpm(TTAdUtil.getBiddingPrice(ad));
                    // Each ad is reported through onAdSuccess as soon as it is built, before
                    // onAdLoad delivers the full list.
                    listener.onAdSuccess(nativeAd2);
                    nativeAd2List.add(nativeAd2);
                }

                listener.onAdLoad(nativeAd2List);
            }

            @Override
            public void onError(int code, String message) {
                // Failure is reported as onAdFailed then onError, in the same order as the
                // empty-list path.
                listener.onAdFailed(code, message, adRequest2);
                listener.onError(code, message, adRequest2);
            }
        });

    }
}
