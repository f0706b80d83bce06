/*
 * Builds an API feed-ad request from a slot's configuration, sends it through the API manager and
 * wraps the returned feed ads as NativeAdAdapter objects for the caller's listener. Failures go to
 * onAdFailed and onError. On success, each usable ad gets its own onAdSuccess, followed by a
 * single onAdLoad with the whole list.
 */
package app.ads.sdk.channel.api.impl;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdManager2;
import ad.feed.FeedAd;
import ad.feed.FeedAdLoadListener;
import ad.sdk.AdSdk;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;
import app.ads.adapter.NativeAdUtils;
import ad.config.constant.AdErrorCode;

public class NativeAdLoader {

    /**
     * The slot must have adContentItem and its config set, because both are read without null
     * checks.
     */
    public void loadNativeAd(final Context context, final AdRequest2 adSlot, final app.ad.factory.NativeAdLoader factory, final NativeAdLoadListener listener) {
        int reqCount = adSlot.adContentItem.config.reqCount;
        // A non-positive count is raised to 1, so a configured 0 still asks for one ad.
        if (reqCount <= 0) {
            reqCount = 1;
        }
        String callbackId = "";
        if (adSlot.extraMap != null) {
            // The slot's extra map is sent as a JSON string, or as an empty string when the map is
            // absent.
            callbackId = new Gson().toJson(adSlot.extraMap);
        }
        ad.config.callback.AdRequest2 nativeRequest = new ad.config.callback.AdRequest2.RequestBuilder2()
                .withContentProvider(adSlot.adContentItem.config.cp)
                .withAppId(adSlot.adContentItem.config.appKey)
                .withPlaceId(adSlot.adContentItem.config.placeId)
                .withReqCount(reqCount)
                .withWidth(adSlot.width)
                .withHeight(adSlot.height)
                .withBidding(adSlot.adContentItem.isBidding())
                .withBidFloor(adSlot.adContentItem.getBidFloor())
                .withSiteId(adSlot.siteId)
                .withStyle(adSlot.adContentItem.config.style)
                .withExtras(adSlot.adContentItem.config.extra)
                .withAutoDownload(!adSlot.adContentItem.isAutoDownloadDisabled())
                .withNight(AdSdk.isGdprEnabled())
                .withSensibility(adSlot.adContentItem.config.sensitivity)
                .withTriggerMode(adSlot.adContentItem.config.triggerMode)
                .withLocalOption(adSlot.localOptionConfig)
                .withSessionId(adSlot.sessionId)
                .withBookId(adSlot.bookId)
                .withChapterId(adSlot.chapterId)
                .withYyRequestId(adSlot.requestKey)
                .withExtra2(callbackId)
                .withRequestType(1)
                .withOpenBrowser(adSlot.apiOpenBrowser)
                .build();
        AdManager2.getApiManager().withRequest(nativeRequest).loadAd(context, nativeRequest, new FeedAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                // Request-limit and missing-device-id errors skip onAdFailed. Every error,
                // including those two, still reaches onError.
                if (code != AdErrorCode.CODE_REQUEST_LIMIT && code != AdErrorCode.CODE_NO_DEVICE_ID) {
                    listener.onAdFailed(code, message, adSlot);
                }
                listener.onError(code, message, adSlot);
            }

            @Override
            public void onAdLoad(List<FeedAd> adList) {
                // 重新组织，每个对象提供原对象和构造参数，再进行转换
                if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                    listener.onAdFailed(0, "list empty", adSlot);
                    listener.onError(0, "list empty", adSlot);
                    return;
                }
                List<NativeAd2> nativeAds = new ArrayList<>();
                for (FeedAd ad : adList) {
                    // 跳过素材类型为 0 的广告
                    if (ad.getMaterialType() == 0) {
                        continue;
                    }
                    // Each kept ad gets its own adapter, carrying the same slot and factory, with
                    // style, material, behavior, cp, channel and eCPM taken from the request or
                    // the ad.
                    NativeAdAdapter adapter = new NativeAdAdapter(ad, adSlot);
                    adapter.setFactory(factory);
                    adapter.setStyle(adSlot.requestAdType);
                    adapter.setMaterial(NativeAdUtils.getMaterialKind(ad));
                    adapter.setBehavior(NativeAdUtils.getBehaviorKind(ad));
                    //设置广告数据来源
                    adapter.setCp(ad.getCp());
                    adapter.setAdRequestId("");
                    adapter.getExtra().channel = ad.getChannel();
                    adapter.setEcpm(ad.getEcpm());
                    // Each adapter is announced on its own before the full list is delivered. If
                    // every ad has material type 0, onAdLoad receives an empty list and no failure
                    // is reported.
                    listener.onAdSuccess(adapter);
                    nativeAds.add(adapter);
                }
                listener.onAdLoad(nativeAds);
            }
        });
    }


}
