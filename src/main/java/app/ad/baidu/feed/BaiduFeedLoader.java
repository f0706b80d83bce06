/*
 * Requests native feed ads from the Baidu SDK for one ad request and turns each response into a
 * configured BaiduNativeAd. loadAd builds the request parameters and a BaiduNativeManager from the
 * request's config, then hands a callback to loadFeedAd. When ads arrive, each one is tagged with
 * style, material, render type, behaviour, source and eCPM. Each ad goes to the listener on its
 * own, and then the whole batch is sent. Every failure path calls onAdFailed and then onError on
 * the same listener.
 */
package app.ad.baidu.feed;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.ArrayList;
import java.util.List;

import ad.vendor.baidu.BaiduUtils;
import ad.request.AdRequest2;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import app.ad.factory.NativeAdLoader;

public class BaiduFeedLoader {

    public void loadAd(Context context, AdRequest2 adRequest, NativeAdLoader factory, NativeAdLoadListener listener) {
        // A missing or non-positive configured timeout falls back to 3000; for example, a config
        // value of 0 or -5 becomes 3000, while 1500 is kept.
        int timeout = adRequest.adContentItem.config.loadTimeout;
        if (timeout <= 0) {
            timeout = 3000;
        }
        // Bidding parameters come from BaiduUtils, which combines the builder with the request's
        // site id and its extra params.
        RequestParameters parameters = BaiduUtils.buildBiddingRequest(new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1), adRequest.siteId, adRequest.adContentItem.getExtraParams());
        BaiduNativeManager manager = new BaiduNativeManager(context, adRequest.adContentItem.config.placeId, true, timeout);
        manager.setAppSid(adRequest.adContentItem.config.appKey);
        manager.setCacheVideoOnlyWifi(true);
        manager.setBidFloor(adRequest.adContentItem.getBidFloor());
        // The callbacks run later, after loadAd has returned; they use adRequest, factory and
        // listener captured from this call.
        manager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int code, String msg, NativeResponse nativeResponse) {
                // SDK failures and no-fill both pass the SDK's own code and message to both
                // listener methods.
                listener.onAdFailed(code, msg, adRequest);
                listener.onError(code, msg, adRequest);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty result list counts as a failure, reported with code 0 instead of
                // an SDK code.
                if (list != null && list.size() > 0) {
                    List<NativeAd2> adList = new ArrayList<>();
                    for (NativeResponse response : list) {
                        // Each wrapped ad shares the same adRequest and factory; its remaining
                        // fields are read from its own response.
                        BaiduNativeAd ad = new BaiduNativeAd(response, adRequest);
                        ad.setFactory(factory);
                        ad.setStyle(adRequest.requestAdType);
                        ad.setMaterial(BaiduUtils.normalizedMaterialType(response));
                        ad.setRenderType(BaiduUtils.materialCategory(response));
                        ad.setBehavior(BaiduUtils.actionTypeCode(response));
                        ad.setCp("baidu");
                        ad.setAdRequestId("");
                        // The eCPM is derived from the SDK's eCPM level string by
                        // BaiduUtils.parseEcpm.
                        ad.setEcpm(BaiduUtils.parseEcpm(response.getECPMLevel()));
                        // Each ad is delivered through onAdItemLoad as soon as it is built;
                        // onAdLoad then gets all of them in response order.
                        listener.onAdItemLoad(ad);
                        adList.add(ad);
                    }
                    listener.onAdLoad(adList);
                } else {
                    listener.onAdFailed(0, "", adRequest);
                    listener.onError(0, "list error", adRequest);
                }
            }

            @Override
            public void onNoAd(int code, String msg, NativeResponse nativeResponse) {
                listener.onAdFailed(code, msg, adRequest);
                listener.onError(code, msg, adRequest);
            }
        });
    }
}
