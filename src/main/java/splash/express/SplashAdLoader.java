/*
 * Requests one Honor splash ad for the request's placeId and reports the result to a
 * SplashLoadListener. On success, the ad is wrapped in a SplashAd that keeps the given
 * NativeAdLoader factory and is tagged with fixed style, material and behavior codes, the "honor"
 * cp, the SDK request id and the eCPM. onAdSuccess and then onAdLoad are then called. A null ad or
 * any SDK failure calls onAdFailed and then onError instead.
 */
package splash.express;

import android.content.Context;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;
import com.hihonor.adsdk.splash.SplashAdLoad;

import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;

/**
 * Description: SDK广告加载
 */
public class SplashAdLoader {

    public void loadSplash(Context context, AdRequest2 adRequest, NativeAdLoader factory, SplashLoadListener nativeAdLoadListener) {
        // The slot asks for a single ad for the configured placeId, with load type -1 passed to
        // the SDK as given.
        AdSlot mAdSlot = new AdSlot.Builder()
                .setSlotId(adRequest.adContentItem.config.placeId)
                .setAdCount(1)
                .setLoadType(-1)
                .build();

        SplashAdLoad splashAdLoad = new SplashAdLoad.Builder()
                .setSplashAdLoadListener(new SplashAdLoadListener() {
                    @Override
                    public void onLoadSuccess(SplashExpressAd splashExpressAd) {
                        // A success callback with no ad takes the failure path with code 0 and the
                        // message "null obj".
                        if (splashExpressAd == null) {
                            nativeAdLoadListener.onAdFailed(0, "null obj", adRequest);
                            nativeAdLoadListener.onError(0, "null obj", adRequest);
                            return;
                        }
                        SplashAd mSplashAdObject = new SplashAd(splashExpressAd, adRequest);
                        // The factory is stored on the wrapper so it is available to the splash
                        // object later.
                        mSplashAdObject.setFactory(factory);
                        // Fixed tag values: style 10, material 4, behavior 0 and cp "honor". The
                        // eCPM is cast to int, which drops any fraction.
                        mSplashAdObject.setStyle(10);
                        mSplashAdObject.setMaterial(4);
                        mSplashAdObject.setBehavior(0);
                        mSplashAdObject.setCp("honor");
                        mSplashAdObject.setAdRequestId(splashExpressAd.getRequestId());
                        mSplashAdObject.setEcpm((int) splashExpressAd.getEcpm());

                        nativeAdLoadListener.onAdSuccess(mSplashAdObject);
                        nativeAdLoadListener.onAdLoad(mSplashAdObject);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        // A non-numeric errorCode leaves code at 0; for example, "E1" with message
                        // "no fill" reports code 0 and text "E1-no fill".
                        int code = 0;
                        try {
                            code = Integer.parseInt(errorCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        nativeAdLoadListener.onAdFailed(code, errorCode + "-" + errorMsg, adRequest);
                        nativeAdLoadListener.onError(code, errorCode + "-" + errorMsg, adRequest);
                    }
                })
                .setAdSlot(mAdSlot)
                .build();

        // Starts the asynchronous request; results come back only through the listener above.
        splashAdLoad.loadAd();
    }
}
