/*
 * Requests one splash ad from the SDK's load manager for the placement id in the request. A loaded
 * ad is wrapped in a KsSplashAd with fixed tags and its ECPM, then reported through the listener.
 * Each outcome fires a pair of callbacks in order: onAdFailed then onError on failure, onAdSuccess
 * then onAdLoad on success.
 */
package ad.splash.kuaishou;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import app.ad.factory.NativeAdLoader;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;

public class SplashAdLoader {
    public void loadSplashAd(AdRequest2 request2, NativeAdLoader nativeAdLoader, SplashLoadListener listener) {
        // placeId must be a decimal long; otherwise Long.parseLong throws before any listener
        // call.
        KsScene scene = new KsScene.Builder(Long.parseLong(request2.adContentItem.config.placeId)).build();
        if (KsAdSDK.getLoadManager() == null) {
            // 加载失败
            listener.onAdFailed(0, "null", request2);
            listener.onError(0, "null", request2);
            return;
        }
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onAdFailed(code, msg, request2);
                listener.onError(code, msg, request2);
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                KsSplashAd splashAd = new KsSplashAd(ksSplashScreenAd, request2);
                splashAd.setFactory(nativeAdLoader);
                splashAd.setStyle(10);
                splashAd.setMaterial(4);
                splashAd.setBehavior(0);
                splashAd.setCp("kuaishou");
                splashAd.setAdRequestId("");
                // The ECPM from the SDK is stored on the wrapper before the listener sees it.
                splashAd.setEcpm(ksSplashScreenAd.getECPM());
                listener.onAdSuccess(splashAd);
                listener.onAdLoad(splashAd);
            }
        });

    }
}
