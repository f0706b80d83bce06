/*
 * Loads a splash through JADSplash and turns a rendered result into a JdSplashAd for the caller's
 * SplashLoadListener. The slot is configured from the request's placement id, pixel size and load
 * timeout. Either a load or a render failure reports through onAdFailed and then onError. Only a
 * successful render creates the JdSplashAd, sets its metadata and price, and reports it. Exposure,
 * click and close events are forwarded to whichever ad splashAd holds when the event arrives.
 */
package app.ad.splash.jd;

import android.content.Context;
import android.view.View;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.splash.JADSplash;
import com.jd.ad.sdk.splash.JADSplashListener;
import com.zenvorio.common.Util;

import app.ad.factory.NativeAdLoader;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;

public class JdSplashLoader {
    /**
     * Set only in onRenderSuccess; a later load on the same loader replaces it, and earlier
     * listeners then forward to the new object.
     */
    public JdSplashAd splashAd;

    public void loadSplash(Context context, AdRequest2 adSlot, NativeAdLoader splashLoader, SplashLoadListener loadListener) {
        int timeout = adSlot.adContentItem.config.loadTimeout;
        // A missing or non-positive timeout falls back to 3000 ms.
        if (timeout <= 0) {
            timeout = 3000;
        }
        // Width and height (height plus status bar) are converted from px to dp. The tolerate time
        // is in seconds, so 3000 ms gives 3.0. The skip time is 5, with the skip button shown.
        JADSlot slot = new JADSlot.Builder().setSlotID(adSlot.adContentItem.config.placeId)
                .setSize(Util.Size.px2dp(adSlot.width),
                        Util.Size.px2dp(adSlot.height + Util.App.getStatusBarHeight()))
                .setTolerateTime(timeout / 1000f).setSkipTime(5).setSkipButtonHidden(false).build();

        JADSplash splash = new JADSplash(context, slot);
        splash.loadAd(new JADSplashListener() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFailure(int errorCode, String errorMessage) {
                // Both failure callbacks fire, in this order, with the same code, message and
                // request.
                loadListener.onAdFailed(errorCode, errorMessage, adSlot);
                loadListener.onError(errorCode, errorMessage, adSlot);
            }

            @Override
            public void onRenderSuccess(View view) {
                // Creating the ad only here means the view it shows always exists once it is
                // reported.
                splashAd = new JdSplashAd(splash, adSlot);
                splashAd.setFactory(splashLoader);
                splashAd.setStyle(10);
                splashAd.setMaterial(4);
                splashAd.setBehavior(0);
                splashAd.setCp("jdsdk");
                splashAd.setAdRequestId("");
                // The ecpm is the price reported by the SDK's extra data for this splash.
                splashAd.setEcpm(splash.getJADExtra().getPrice());
                splashAd.splashView = view;

                // onAdSuccess is called before onAdLoad, both with the same object.
                loadListener.onAdSuccess(splashAd);
                loadListener.onAdLoad(splashAd);
            }

            @Override
            public void onRenderFailure(int errorCode, String errorMessage) {
                loadListener.onAdFailed(errorCode, errorMessage, adSlot);
                loadListener.onError(errorCode, errorMessage, adSlot);
            }

            @Override
            public void onExposure() {
                // Events arriving before a successful render find splashAd null and are dropped.
                if (splashAd != null) {
                    splashAd.onAdExposed();
                }
            }

            @Override
            public void onClick() {
                if (splashAd != null) {
                    splashAd.onAdClick();
                }
            }

            @Override
            public void onClose() {
                if (splashAd != null) {
                    splashAd.onAdClose();
                }
            }
        });
    }
}
