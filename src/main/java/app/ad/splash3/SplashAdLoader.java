/*
 * Requests a Sigmob WindAd splash ad for an AdRequest2 and reports the result through a
 * SplashLoadListener. loadAd turns the configured timeout into a fetch delay in seconds, then
 * builds and starts the SDK request and keeps the SDK object in sdkAdRef. The load-success
 * callback wraps a ready SDK object in a SplashAdapter and stores it in adRef. Later show, click
 * and close callbacks reach the adapter through getAdRef(). Both references are weak, so events
 * for a collected adapter are dropped.
 */
package app.ad.splash3;

import android.content.Context;
import android.text.TextUtils;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import ad.sdk.config.AdConfig2;
import app.ad.factory.NativeAdLoader;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;

public class SplashAdLoader {

    public WeakReference<WindSplashAD> sdkAdRef;
    public WeakReference<SplashAdapter> adRef;

    public SplashAdapter getAdRef() {
        return adRef == null ? null : adRef.get();
    }

    public void loadAd(Context ctx, final AdRequest2 adRequest, final NativeAdLoader loader, final SplashLoadListener listener) {
        AdConfig2 adConfig = adRequest.adContentItem.config;
        int duration = adConfig.loadTimeout;
        // A timeout of 1000 or more is treated as milliseconds and cut to whole seconds, so 3500
        // becomes 3. A smaller value such as 5 is used as it is, and 0 or a negative value falls
        // back to 3.
        if (duration >= 1000) {
            duration = duration / 1000;
        }
        if (duration <= 0) {
            duration = 3;
        }

        WindSplashAdRequest adRequestParam = new WindSplashAdRequest(adConfig.placeId, "", new HashMap<String, String>());
        // Auto-hide is turned off on the SDK request, and the computed seconds become its fetch
        // delay.
        adRequestParam.setDisableAutoHideAd(true);
        adRequestParam.setFetchDelay(duration);
        WindSplashAD splashAd = new WindSplashAD(adRequestParam, new WindSplashADListener() {
            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                WeakReference<WindSplashAD> windSplashADRef = sdkAdRef;
                WindSplashAD adItem = (windSplashADRef != null ? windSplashADRef.get() : null);
                boolean adReady = false;
                // The ad counts as loaded only if the SDK object can still be reached and
                // isReady() returns true; otherwise the listener gets an "ad not ready" failure.
                if (adItem != null && adItem.isReady()) {
                    adReady = true;
                    SplashAdapter adObject = new SplashAdapter(adItem, adRequest);

                    adObject.setFactory(loader);
                    adObject.setStyle( 10);
                    adObject.setMaterial( 4);
                    adObject.setBehavior( 0);
                    adObject.setCp("sigmobsdk");
                    adObject.setAdRequestId("");
                    int priceETV = 0;
                    try {
                        // An empty or null eCPM gives 0, and text that cannot be parsed is logged
                        // and leaves 0.
                        priceETV = TextUtils.isEmpty(adItem.getEcpm()) ? 0 :Integer.parseInt(adItem.getEcpm()); //当前填充的ecpm
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                    adObject.setEcpm(priceETV);

                    adRef = new WeakReference<>(adObject);

                    // Success calls onAdSuccess and then onAdLoad, and the failures below call
                    // onAdFailed and then onError.
                    listener.onAdSuccess(adObject);
                    listener.onAdLoad(adObject);
                }

                if (!adReady) {
                    listener.onAdFailed(0, "ad not ready", adRequest);
                    listener.onError(0, "ad not ready", adRequest);
                }
            }

            @Override
            public void onSplashAdLoadFail(WindAdError adError, String placementId) {
                // A null error or a null message gives code 0 and an empty message, so the
                // listener never receives a null message.
                int code = 0;
                String message = "";
                if (adError != null) {
                    code = adError.getErrorCode();
                    String msg = adError.getMessage();
                    if (msg != null) {
                        message = msg;
                    }
                }
                listener.onAdFailed(code, message, adRequest);
                listener.onError(code, message, adRequest);
            }

            @Override
            public void onSplashAdShow(String placementId) {
                if (getAdRef() != null) {
                    getAdRef().onAdExposed();
                }
            }

            @Override
            public void onSplashAdShowError(WindAdError adError, String placementId) {
            }

            @Override
            public void onSplashAdSkip(String placementId) {
            }

            @Override
            public void onSplashAdClick(String placementId) {
                if (getAdRef() != null) {
                    getAdRef().onAdClick();
                }
            }

            @Override
            public void onSplashAdClose(String placementId) {
                if (getAdRef() != null) {
                    getAdRef().onAdClose();
                }
            }
        });
        // The config's eCPM level is the bid floor, in CNY, and the weak reference is set only
        // after loadAd() is called.
        splashAd.setBidFloor(adConfig.ecpmLevel);
        splashAd.setCurrency("CNY");
        splashAd.loadAd();
        sdkAdRef = new WeakReference<>(splashAd);
    }
}
