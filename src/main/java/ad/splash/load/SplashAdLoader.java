/*
 * Loads a splash ad through the API manager, following the same request-building steps as the
 * native loader plus a load timeout. The request, timeout and listener are passed to the API
 * object returned by getApi. The first SplashNativeAd returned is wrapped in a SplashAdWrapper
 * that carries the given NativeAdLoader factory. Failures go to the SplashLoadListener's
 * onAdFailed and onError, and a success calls onAdSuccess before onAdLoad.
 */
package ad.splash.load;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

import ad.config.AdManager2;
import ad.splash3.AdTimeoutListener;
import ad.splash3.SplashNativeAd;
import ad.sdk.AdSdk;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.sdk.config.AdConfig2;
import app.ad.factory.NativeAdLoader;
import ad.request.AdRequest2;
import ad.config.constant.AdErrorCode;

public class SplashAdLoader {

    public SplashAdLoader() {

    }

    public void loadSplashAd(Context context, AdRequest2 adRequest2, NativeAdLoader factory, SplashLoadListener listener) {
        AdConfig2 config2 = adRequest2.adContentItem.config;
        int timeOut = config2.loadTimeout;
        // A non-positive timeout falls back to 3000; for example, 0 becomes 3000 and 1500 stays
        // 1500.
        timeOut = timeOut <= 0 ? 3000 : timeOut;
        // A non-positive request count is raised to 1.
        int reqCount = config2.reqCount <= 0 ? 1 : config2.reqCount;

        // extraMap is serialized with Gson, or left as an empty string when absent.
        String requestExtra = "";
        if (adRequest2.extraMap != null) {
            Gson gson = new Gson();
            requestExtra = gson.toJson(adRequest2.extraMap);
        }

        ad.config.callback.AdRequest2 apiRequest = new ad.config.callback.AdRequest2.RequestBuilder2()
                .withContentProvider(config2.cp)
                .withAppId(config2.appKey)
                .withPlaceId(config2.placeId)
                .withReqCount(reqCount)
                .withWidth(adRequest2.width)
                .withHeight(adRequest2.height)
                .withBidding(adRequest2.adContentItem.isBidding())
                .withBidFloor(adRequest2.adContentItem.getBidFloor())
                .withSiteId(adRequest2.siteId)
                .withStyle(config2.style)
                .withExtras(config2.extra)
                .withAutoDownload(!adRequest2.adContentItem.isAutoDownloadDisabled())
                .withNight(AdSdk.isGdprEnabled())
                .withSensibility(config2.sensitivity)
                .withTriggerMode(config2.triggerMode)
                .withLocalOption(adRequest2.localOptionConfig)
                .withSessionId(adRequest2.sessionId)
                .withBookId(adRequest2.bookId)
                .withChapterId(adRequest2.chapterId)
                .withYyRequestId(adRequest2.requestKey)
                .withExtra2(requestExtra)
                .withRequestType(1)
                .withOpenBrowser(adRequest2.apiOpenBrowser)
                .build();
        // The timeout is handed to the API object together with the request and the listener.
        AdManager2.getApiManager().getApi(apiRequest).onAdError(context, apiRequest, timeOut, new AdTimeoutListener() {
            @Override
            public void onError(int code, String msg) {
                // codes -100810 and -100811 are only passed on to onError
                if (code != AdErrorCode.CODE_REQUEST_LIMIT && code != AdErrorCode.CODE_NO_DEVICE_ID)
                    listener.onAdFailed(code, msg, adRequest2);
                // onError is reached on every failure, whether or not onAdFailed was called.
                listener.onError(code, msg, adRequest2);
            }

            @Override
            public void onAdLoad(List<SplashNativeAd> list) {
                // A null or empty list, or a null first element, fails with code 0 and "list
                // empty" and returns without building a wrapper.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    listener.onAdFailed(0, "list empty", adRequest2);
                    listener.onError(0, "list empty", adRequest2);
                    return;
                }
                SplashNativeAd apiAd = list.get(0);
                SplashAdWrapper adWrapper = new SplashAdWrapper(apiAd, adRequest2);
                // The factory is attached before the listeners run, so it is present whenever the
                // wrapper is delivered.
                adWrapper.setFactory(factory);
                adWrapper.setStyle(10);
                adWrapper.setMaterial(4);
                adWrapper.setBehavior(0);
                adWrapper.setCp(apiAd.getCp());
                adWrapper.setAdRequestId("");
                // Here the ad's extra goes into extraJson, where the native loader uses
                // localExtra.
                adWrapper.getExtra().extraJson = apiAd.getExtra();
                adWrapper.setEcpm(apiAd.getEcpm());

                listener.onAdSuccess(adWrapper);
                listener.onAdLoad(adWrapper);
            }
        });

    }
}
