/*
 * Requests a splash ad from PtgAdSdk, sized to the request's width and height, and reports the
 * result to a SplashLoadListener. A loaded ad becomes a SplashAdWrapper that carries the
 * NativeAdLoader factory, fixed style, material and source values, a behavior code read from the
 * ad's advert data, and its eCPM. The wrapper is then passed to onAdSuccess and then onAdLoad.
 * Errors and timeouts both go to onAdFailed and then onError.
 */
package ad.splash;

import android.content.Context;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgSplashAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;

import ad.request.AdRequest2;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.factory.NativeAdLoader;
import app.ad.adapter.ptg.PtgAdUtils;

public class SplashAdLoader {
    public void load(Context context, AdRequest2 adRequest, NativeAdLoader factory, SplashLoadListener listener) {
        // The request's width and height are passed as the accepted express view size in dp.
        AdSlot slot = new AdSlot.Builder()
                .setPtgSlotId(adRequest.adContentItem.config.placeId)
                .setExpressViewAcceptedDpSize(adRequest.width, adRequest.height)
                .build();
        PtgAdSdk.get().loadSplashAd(context, slot, new PtgAdNative.SplashAdListener() {
            @Override
            public void onError(AdError error) {
                int errorCode = 0;
                String msg = "";
                if (error != null) {
                    errorCode = error.getErrorCode();
                    msg = error.getMessage();
                }
                listener.onAdFailed(errorCode, msg, adRequest);
                listener.onError(errorCode, msg, adRequest);
            }

            @Override
            public void onSplashAdLoad(PtgSplashAd splashAd) {
                SplashAdWrapper adObject = new SplashAdWrapper(splashAd, adRequest);
                adObject.setFactory(factory);
                adObject.setStyle(10);
                adObject.setMaterial(4);
                // Unlike the reward loader's fixed 0, the behavior code comes from the ad's own
                // data through PtgAdUtils.getActionCode.
                adObject.setBehavior(PtgAdUtils.getActionCode(splashAd.getAdvertData()));
                adObject.setCp("fanweisdk");
                adObject.setAdRequestId("");
                // If getEcpm throws, ecpm stays 0; otherwise the int cast truncates, so 12.9
                // becomes 12.
                int ecpm = 0;
                try {
                    ecpm = (int) splashAd.getEcpm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adObject.setEcpm(ecpm);
                listener.onAdSuccess(adObject);
                listener.onAdLoad(adObject);
            }

            @Override
            public void onTimeout() {
                // A timeout carries no error object, so it is reported like a null error, with
                // code 0 and an empty message.
                listener.onAdFailed(0, "", adRequest);
                listener.onError(0, "", adRequest);
            }
        });
    }
}
