/*
 * Loads one native ad through the API ad manager and hands it to a FullScreenLoader. load builds
 * the request much as the feed loader does, but with sensitivity fixed at 0, no trigger mode and
 * request type 7. The loadNative callback wraps the single SplashAd2 in a NativeAdWrapper. A
 * wrapped ad is reported with onAdSuccess and then passed to bindListener, while null results and
 * errors go to onAdFailed and onError.
 */
package ad.sdk.mix.platform.apiad.single;

import android.content.Context;

import com.google.gson.Gson;

import ad.config.AdManager2;
import ad.request.AdRequest2;
import ad.splash2.SplashAd2;
import ad.splash2.SplashAdLoadListener2;
import ad.sdk.AdSdk;
import app.ad.factory.NativeAdLoader;
import app.ad.fullscreen.base.FullScreenLoader;
import app.ads.adapter.NativeAdUtils;
import ad.config.constant.AdErrorCode;

public class SingleNativeLoader {

    public void load(Context context, AdRequest2 adRequest, NativeAdLoader factory, FullScreenLoader fullScreenLoader) {
        // A non-positive configured count is raised to 1, although the callback only ever receives
        // one ad object.
        int adCount = adRequest.adContentItem.config.reqCount;
        if (adCount <= 0) {
            adCount = 1;
        }
        String extra = "";
        // extraMap becomes Gson JSON, or the request keeps an empty string when the map is null.
        if (adRequest.extraMap != null) {
            extra = new Gson().toJson(adRequest.extraMap);
        }
        ad.config.callback.AdRequest2 adRequestBuild = new ad.config.callback.AdRequest2.RequestBuilder2()
                .withContentProvider(adRequest.adContentItem.config.cp)
                .withAppId(adRequest.adContentItem.config.appKey)
                .withPlaceId(adRequest.adContentItem.config.placeId)
                .withReqCount(adCount)
                .withWidth(adRequest.width)
                .withHeight(adRequest.height)
                .withBidding(adRequest.adContentItem.isBidding())
                .withBidFloor(adRequest.adContentItem.getBidFloor())
                .withSiteId(adRequest.siteId)
                .withStyle(adRequest.adContentItem.config.style)
                .withExtras(adRequest.adContentItem.config.extra)
                .withAutoDownload(!adRequest.adContentItem.isAutoDownloadDisabled())
                .withNight(AdSdk.isGdprEnabled())
                .withSensibility(0F)
                .withLocalOption(adRequest.localOptionConfig)
                .withSessionId(adRequest.sessionId)
                .withBookId(adRequest.bookId)
                .withYyRequestId(adRequest.requestKey)
                .withChapterId(adRequest.chapterId)
                .withExtra2(extra)
                .withRequestType(7)
                .withOpenBrowser(adRequest.apiOpenBrowser)
                .build();
        AdManager2.getApiManager().prepare(adRequestBuild).loadNative(context, adRequestBuild, new SplashAdLoadListener2() {
            @Override
            public void onAdLoad(SplashAd2 ads) {
                // A null ad is reported with code 0 to both onAdFailed and onError, and nothing is
                // bound.
                if (ads == null) {
                    fullScreenLoader.onAdFailed(0, "obj is null", adRequest);
                    fullScreenLoader.onError(0, "obj is null", adRequest);
                    return;
                }

                NativeAdWrapper wrap = new NativeAdWrapper(ads, adRequest);
                wrap.setFactory(factory);
                wrap.setStyle(adRequest.requestAdType);
                // NativeAdUtils derives the material and behaviour kinds from the ad itself;
                // unlike the feed path, source type and ad type are not copied into the extra
                // block.
                wrap.setMaterial(NativeAdUtils.getMaterialKind(ads));
                wrap.setBehavior(NativeAdUtils.getBehaviorKind(ads));
                wrap.setCp(ads.getCp());
                wrap.setAdRequestId("");
                wrap.getExtra().returnPrice = ads.getReturnPrice();
                wrap.setEcpm(ads.getEcpm());

                // onAdSuccess runs before bindListener, so the loader sees the wrapper before its
                // listener is attached.
                fullScreenLoader.onAdSuccess(wrap);
                fullScreenLoader.bindListener(wrap);
            }

            @Override
            public void onError(int code, String error) {
                // Request-limit and missing-device-id errors skip onAdFailed and reach only
                // onError.
                if (code != AdErrorCode.CODE_REQUEST_LIMIT && code != AdErrorCode.CODE_NO_DEVICE_ID) {
                    fullScreenLoader.onAdFailed(code, error, adRequest);
                }
                fullScreenLoader.onError(code, error, adRequest);
            }
        });
    }
}
