/*
 * Builds an API-level feed request from the caller's ad request, loads feed ads through the API
 * manager, and wraps each usable result for the caller. The request count is clamped to at least
 * 1, and the request's extra map is sent as a JSON string. Results come back through the
 * FeedAdLoadListener. Errors are forwarded to the caller's listener, and a failure is reported
 * first except for two codes. Loaded ads that pass the material-type filter become NativeAdWrapper
 * objects, are reported one by one, and are then delivered as a single list.
 */
package ad.nativead.adapter;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.AdSdk;
import app.ads.adapter.NativeAdUtils;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;
import ad.config.AdManager2;
import ad.feed.FeedAd;
import ad.feed.FeedAdLoadListener;
import ad.config.constant.AdErrorCode;

public class NativeAdLoader {

    /**
     * Returns nothing; the caller learns the outcome only through nativeAdLoader. runtime is
     * attached as the factory of every wrapper built from the results.
     */
    public void loadAd(Context context, AdRequest2 request, final app.ad.factory.NativeAdLoader runtime,
                       final NativeAdLoadListener nativeAdLoader) {
        int reqCount = request.adContentItem.config.reqCount;
        // A zero or negative configured count still asks for one ad, e.g. reqCount 0 is sent as 1.
        if (reqCount <= 0) {
            reqCount = 1;
        }
        // Stays an empty string when extraMap is null; otherwise it holds the Gson JSON of the
        // whole map.
        String extra2 = "";
        if (request.extraMap != null) {
            Gson gson = new Gson();
            extra2 = gson.toJson(request.extraMap);
        }
        // Uses a fully qualified name because a second AdRequest2 type is imported as the incoming
        // request; this one is the API-layer request built from the slot config and request
        // fields.
        ad.config.callback.AdRequest2 adRequest
                = new ad.config.callback.AdRequest2
                .RequestBuilder2()
                .withContentProvider          (request.adContentItem.config.cp)
                .withAppId                    (request.adContentItem.config.appKey)
                .withPlaceId                  (request.adContentItem.config.placeId)
                .withReqCount                 (reqCount)
                .withWidth                    (request.width)
                .withHeight                   (request.height)
                .withBidding                  (request.adContentItem.isBidding())
                .withBidFloor                 (request.adContentItem.getBidFloor())
                .withSiteId                   (request.siteId)
                .withStyle(request.adContentItem.config.style)
                .withExtras                   (request.adContentItem.config.extra)
                .withAutoDownload             (!request.adContentItem.isAutoDownloadDisabled())
                .withNight                    (AdSdk.isNightMode())
                .withSensibility(request.adContentItem.config.sensitivity)
                .withTriggerMode              (request.adContentItem.config.triggerMode)
                .withLocalOption              (request.localOptionConfig)
                .withSessionId(request.sessionId)
                .withBookId(request.bookId)
                .withChapterId(request.chapterId)
                .withYyRequestId(request.requestKey)
                .withExtra2(extra2)
                .withRequestType              (2)
                .withOpenBrowser              (request.apiOpenBrowser)
                .build();

        // The loader is picked by the API manager from the built request, and its results arrive
        // only through the listener below.
        AdManager2.getApiManager().createLoader(adRequest).load(context,adRequest, new FeedAdLoadListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (errorCode != AdErrorCode.CODE_REQUEST_LIMIT && errorCode != AdErrorCode.CODE_NO_DEVICE_ID) { // 这两个错误码不上报失败
                    nativeAdLoader.reportFailure(errorCode, errorMsg, request);
                }
                // Forwarded for every error code, including the two that skip the failure report.
                nativeAdLoader.onError(errorCode, errorMsg, request);
            }

            @Override
            public void onAdLoad(List<FeedAd> list) {
                // Only the first entry is null-checked; a null or empty list, or a null first
                // entry, is reported and forwarded as code 0 "list empty".
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    nativeAdLoader.reportFailure(0, "list empty", request);
                    nativeAdLoader.onError(0, "list empty", request);
                    return;
                }
                List<NativeAd2> nativeAdList = new ArrayList<>();
                for (FeedAd nativeAd : list) {

                    // Entries with material type 0 are dropped silently and are neither reported
                    // nor delivered.
                    if (nativeAd.getMaterialType() == 0) {
                        continue;
                    }

                    NativeAdWrapper nativeAdWrapper = new NativeAdWrapper(nativeAd, request);

                    nativeAdWrapper.setFactory(runtime);
                    nativeAdWrapper.setStyle(request.requestAdType);

                    nativeAdWrapper.setMaterial(NativeAdUtils.getMaterialKind(nativeAd));

                    nativeAdWrapper.setBehavior(NativeAdUtils.getBehaviorKind(nativeAd));

                    nativeAdWrapper.setCp(nativeAd.getCp());

                    // The wrapper's own request id is cleared, and the ad's request id is kept in
                    // the extra's requestId instead.
                    nativeAdWrapper.setAdRequestId("");

                    nativeAdWrapper.getExtra().requestId = nativeAd.getRequestId();
                    nativeAdWrapper.setEcpm(nativeAd.getEcpm());
                    nativeAdWrapper.getExtra().sourceType = nativeAd.getSourceType();
                    nativeAdWrapper.getExtra().adType = nativeAd.getAdType();

                    // Only ads whose cp is "yytsapi" carry the extra and bookId into the wrapper's
                    // extra.
                    if ("yytsapi".equals(nativeAd.getCp()))  {
                        nativeAdWrapper.getExtra().yytsExtra = nativeAd.getExtra();
                        nativeAdWrapper.getExtra().yytsBookId = nativeAd.getBookId();
                        String message = "onAdLoad yytsExtra: " + nativeAdWrapper.getExtra().yytsExtra + " yytsBookId:" + nativeAdWrapper.getExtra().yytsBookId;
                    }
                    // Each kept ad is reported before the whole list is delivered.
                    nativeAdLoader.reportAd(nativeAdWrapper);
                    nativeAdList.add(nativeAdWrapper);
                }
                // If every entry was dropped, e.g. two ads that both have material type 0, nothing
                // is delivered and the failure is reported as 20009.
                if (nativeAdList.size() > 0) {
                    nativeAdLoader.onAdLoad(nativeAdList);
                } else {
                    nativeAdLoader.reportFailure(20009, "invalid_ad", request);
                    nativeAdLoader.onError(20009, "invalid ad", request);
                }
            }
        });
    }
}
