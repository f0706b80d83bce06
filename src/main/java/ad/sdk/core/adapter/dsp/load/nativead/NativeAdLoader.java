/*
 * Turns the slot config and AdRequest2 into an API request and asks the API manager for a loader.
 * The first ad that loads is wrapped in a FeedNativeAd for the InsertLoadListener. Failures reach
 * the listener through onAdFailed and onError. A success calls onAdSuccess and then onAdLoad with
 * the same wrapper.
 */
package ad.sdk.core.adapter.dsp.load.nativead;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

import ad.config.AdManager2;
import ad.interstitial.InterstitialAd;
import ad.interstitial.InterstitialAdLoadListener;
import ad.sdk.AdSdk;
import app.ad.insert.impl.InsertLoadListener;
import ad.sdk.config.AdConfig2;
import ad.request.AdRequest2;
import ad.config.constant.AdErrorCode;

public class NativeAdLoader {

    public NativeAdLoader() {
    }

    public void loadNativeAd(Context context, final AdRequest2 adRequest, InsertLoadListener listener) {
        AdConfig2 adContent = adRequest.adContentItem.config;
        // A non-positive count becomes 1; for example, a config value of 0 requests 1 ad and a
        // value of 3 requests 3.
        int reqCount = adContent.reqCount <= 0 ? 1 : adContent.reqCount;

        // When extraMap is absent the request carries an empty string; otherwise it carries the
        // map serialized to JSON by Gson.
        String requestExtra = "";
        if (adRequest.extraMap != null) {
            Gson gson = new Gson();
            requestExtra = gson.toJson(adRequest.extraMap);
        }

        // Slot config supplies cp, app key, place id, style, sensitivity and trigger mode, while
        // the AdRequest2 supplies size, session, book and chapter ids and the request key; auto
        // download is the inverse of the disabled flag.
        ad.config.callback.AdRequest2 apiRequest = new ad.config.callback.AdRequest2.RequestBuilder2()
                .withContentProvider(adContent.cp)
                .withAppId(adContent.appKey)
                .withPlaceId(adContent.placeId)
                .withReqCount(reqCount)
                .withWidth(adRequest.width)
                .withHeight(adRequest.height)
                .withBidding(adRequest.adContentItem.isBidding())
                .withBidFloor(adRequest.adContentItem.getBidFloor())
                .withSiteId(adRequest.siteId)
                .withStyle(adContent.style)
                .withExtras(adContent.extra)
                .withAutoDownload(!adRequest.adContentItem.isAutoDownloadDisabled())
                .withNight(AdSdk.isGdprEnabled())
                .withSensibility(adContent.sensitivity)
                .withTriggerMode(adContent.triggerMode)
                .withLocalOption(adRequest.localOptionConfig)
                .withSessionId(adRequest.sessionId)
                .withBookId(adRequest.bookId)
                .withChapterId(adRequest.chapterId)
                .withYyRequestId(adRequest.requestKey)
                .withExtra2(requestExtra)
                .withRequestType(4)
                .withOpenBrowser(adRequest.apiOpenBrowser)
                .build();
        AdManager2.getApiManager().createLoader(apiRequest).load(context, apiRequest, new InterstitialAdLoadListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // codes -100810 and -100811 are only passed on to onError
                if (errorCode != AdErrorCode.CODE_REQUEST_LIMIT && errorCode != AdErrorCode.CODE_NO_DEVICE_ID)
                    listener.onAdFailed(errorCode, errorMsg, adRequest);
                // onError is called on every failure, including those already sent to onAdFailed.
                listener.onError(errorCode, errorMsg, adRequest);
            }

            @Override
            public void onAdLoad(List<InterstitialAd> ads) {
                // A null list, an empty list or a null first element is treated as a failure with
                // code 0 and "list empty", sent to both callbacks.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    listener.onAdFailed(0, "list empty", adRequest);
                    listener.onError(0, "list empty", adRequest);
                    return;
                }
                // Only the first ad is used, even when more were requested.
                InterstitialAd apiAd = ads.get(0);
                FeedNativeAd feedNativeAd = new FeedNativeAd(apiAd, adRequest);
                // The wrapper gets fixed style, material and behavior values and a blank request
                // id, and copies cp, extras and ecpm from the loaded ad so the bidding checks can
                // read them.
                feedNativeAd.setStyle(13);
                feedNativeAd.setMaterial(4);
                feedNativeAd.setBehavior(0);
                feedNativeAd.setCp(apiAd.getCp());
                feedNativeAd.setAdRequestId("");
                feedNativeAd.getExtra().localExtra = apiAd.getExtra();
                feedNativeAd.setEcpm(apiAd.getEcpm());

                listener.onAdSuccess(feedNativeAd);
                listener.onAdLoad(feedNativeAd);
            }
        });
    }
}
