/*
 * Requests draw-feed ads from the SDK for one AdRequest2 and wraps each result as a DrawFeedAd.
 * The ad slot is built from the request's placement id, size and count, plus a load sequence and
 * prime placement when the request carries them. On success each wrapped ad is configured and
 * reported on its own through onAdLoaded, then the full list through onAdLoad; every failure calls
 * onAdFailed and then onError.
 */
package ad.toutiao.draw;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;

import app.config2.AdManager2;
import ad.sdk.data.coupon.TTAdUtil;
import app.ad.factory.NativeAdLoader;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;

public class DrawFeedLoader {

    public void load(Context cx, AdRequest2 adRequest, NativeAdLoader drawAdLoader, NativeAdLoadListener drawAdload) {
        int adCount = adRequest.adContentItem.config.reqCount;
        // A count of zero or below becomes 1, so reqCount 0 requests one ad while 3 stays 3.
        adCount = adCount <= 0 ? 1 : adCount;

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adRequest.adContentItem.config.placeId)
                .setImageAcceptedSize(adRequest.width, adRequest.height)
                .setAdCount(adCount);
        // Load sequence and prime placement are set only when ttOption exists with a non-empty
        // placementId; in debug mode they are logged first.
        if (adRequest.ttOption != null && !TextUtils.isEmpty(adRequest.ttOption.placementId)) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logD("tt_record", "自渲染draw：请求前设置请求轮数及代码位，siteId = "
                        + adRequest.siteId + " loadSeq = " + adRequest.ttOption.loadSeq
                        + " primeRit = " + adRequest.ttOption.placementId);
            }
            builder.setAdloadSeq(adRequest.ttOption.loadSeq).setPrimeRit(adRequest.ttOption.placementId);
        }
        AdSlot adSlot = builder.build();
        // A new TTAdNative is created from the given context on every load call.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(cx);
        mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                drawAdload.onAdFailed(code, msg, adRequest);
                drawAdload.onError(code, msg, adRequest);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // A null or empty list is treated as a failure with code 0 and message "list
                // empty", reported through the same two callbacks as onError.
                if (list == null || list.isEmpty()) {
                    drawAdload.onAdFailed(0, "list empty", adRequest);
                    drawAdload.onError(0, "list empty", adRequest);
                    return;
                }
                List<NativeAd2> mDrawList = new ArrayList<>();
                for (TTDrawFeedAd ad : list) {
                    DrawFeedAd drawFeedAd = new DrawFeedAd(ad, adRequest);
                    drawFeedAd.setFactory(drawAdLoader);
                    // isLiveAd is false when the DrawFeedAd constructor built no coupon model, so
                    // such ads always take the request's ad type as their style.
                    if (drawFeedAd.isLiveAd()) {
                        // live ads get their own style
                        drawFeedAd.setStyle(64);
                    } else {
                        drawFeedAd.setStyle(adRequest.requestAdType);
                    }
                    drawFeedAd.setMaterial(TTAdUtil.getImageType(ad));
                    drawFeedAd.setBehavior(TTAdUtil.getInteractionAdType(ad));
                    drawFeedAd.setCp("toutiao");
                    drawFeedAd.setAdRequestId(TTAdUtil.getRequestId(ad));
                    // Every setter, ecpm included, runs before onAdLoaded, so the listener
                    // receives a fully configured ad.
                    drawFeedAd.setEcpm(TTAdUtil.getBiddingPrice(ad));
                    drawAdload.onAdLoaded(drawFeedAd);
                    mDrawList.add(drawFeedAd);
                }
                drawAdload.onAdLoad(mDrawList);

            }

        });


    }
}
