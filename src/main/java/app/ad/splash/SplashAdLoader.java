/*
 * Loads a BeiZi splash ad, wraps it in a SplashAdWrapper once loaded and forwards the SDK's click,
 * shown and closed callbacks to that wrapper. The SDK object is stored in sdkSplashAd after
 * construction and before loadAd, and onAdLoaded reads it from there. The splashAd field is
 * cleared when the ad closes, so later click or shown callbacks are ignored. A null context, an
 * SDK load failure and an exception while creating or loading are each reported to the listener as
 * onAdFailed followed by onError, all with code 0.
 */
package app.ad.splash;

import android.content.Context;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.evveza.common.YYUtils;

import ad.request.AdRequest2;
import ad.sdk.AdSdk;
import ad.sdk.config.AdConfig2;
import app.ad.factory.NativeAdLoader;
import ya.b.y0.ya.yh.splash.SplashLoadListener;

public class SplashAdLoader {
    public SplashAdWrapper splashAd;
    public SplashAd sdkSplashAd;

    public static void closeAd(SplashAdLoader splashAdLoader) {
        // Static entry used by the anonymous SDK listener to reach the private close handling.
        splashAdLoader.notifyClosed();
    }

    private void notifyClosed() {
        if (splashAd == null) {
            return;
        }
        // Notifies the wrapper of the close and then drops it, so a second close callback does
        // nothing.
        splashAd.onAdClose();
        splashAd = null;
    }

    public void loadSplash(Context context, AdRequest2 adRequest, NativeAdLoader adLoader, SplashLoadListener splashLoadListener) {
        if (context == null) {
            splashLoadListener.onAdFailed(0, "context is null", adRequest);
            splashLoadListener.onError(0, "context is null", adRequest);
            return;
        }
        // The requested size is read here and converted by YYUtils.px2dp with the global AdSdk
        // context, not the passed context, just before loadAd.
        int width = adRequest.width;
        int height = adRequest.height;
        AdConfig2 adConfig = adRequest.adContentItem.config;
        int timeout = adConfig.loadTimeout <= 0 ? 3000 : adConfig.loadTimeout;
        try {
            SplashAd ad = new SplashAd(context, null, adConfig.placeId, new AdListener() {

                @Override
                public void onAdLoaded() {
                    // The wrapper takes sdkSplashAd, which is assigned right after construction
                    // and before loadAd, so it holds the SDK object by the time this callback
                    // runs.
                    SplashAdLoader.this.splashAd = new SplashAdWrapper(sdkSplashAd, adRequest);
                    SplashAdLoader.this.splashAd.setFactory(adLoader);
                    SplashAdLoader.this.splashAd.setStyle(10);
                    SplashAdLoader.this.splashAd.setMaterial(4);
                    SplashAdLoader.this.splashAd.setBehavior(0);
                    SplashAdLoader.this.splashAd.setCp("SHBZ");
                    SplashAdLoader.this.splashAd.setAdRequestId("");
                    SplashAdLoader.this.splashAd.setEcpm(sdkSplashAd.getECPM());
                    splashLoadListener.onAdSuccess(SplashAdLoader.this.splashAd);
                    splashLoadListener.onAdLoad(SplashAdLoader.this.splashAd);
                }

                @Override
                public void onAdFailedToLoad(int code) {
                    // The SDK ad is cancelled with the load context and its reference dropped; the
                    // SDK code is passed only as the message text, and the code itself is always
                    // 0.
                    if (sdkSplashAd != null) {
                        sdkSplashAd.cancel(context);
                        sdkSplashAd = null;
                    }
                    splashLoadListener.onAdFailed(0, String.valueOf(code), adRequest);
                    splashLoadListener.onError(0, String.valueOf(code), adRequest);
                }

                @Override
                public void onAdTick(long l) {

                }

                @Override
                public void onAdClicked() {
                    if (splashAd == null) return;
                    splashAd.onAdClick();
                }

                @Override
                public void onAdClosed() {
                    closeAd(SplashAdLoader.this);
                }

                @Override
                public void onAdShown() {
                    if (splashAd == null) return;
                    splashAd.onAdExposed();
                }
            }, timeout);
            // Must be set before loadAd so the callbacks can see the SDK object.
            sdkSplashAd = ad;
            ad.loadAd(YYUtils.px2dp(AdSdk.getContext(), width), YYUtils.px2dp(AdSdk.getContext(), height));
        } catch (Exception e) {
            e.printStackTrace();
            splashLoadListener.onAdFailed(0, "exception", adRequest);
            splashLoadListener.onError(0, "exception", adRequest);
        }
    }
}
