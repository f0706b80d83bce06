/*
 * Requests a splash ad from the SDK for the configured placement and hands a tagged SplashAd2 to a
 * SplashLoadListener. A loaded object carries the given factory, its eCPM and request id, and
 * fixed style, material, behavior and cp values; each failure calls onAdFailed then onError with
 * code 0. The body sits in one try block, so an exception while the request is built or invoked is
 * only printed and the listener hears nothing.
 */
package app.ad.qtt.splash;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.factory.NativeAdLoader;
import ad.request.AdRequest2;

public class SplashLoader {

    public void loadSplash(AdRequest2 adRequest2, NativeAdLoader factory, SplashLoadListener listener) {
        try {
            AdRequestParam param = new AdRequestParam.Builder()
                    .adslotID(adRequest2.adContentItem.config.placeId)
                    .adType(6)
                    .adLoadListener(new AdRequestParam.ADLoadListener() {
                        @Override
                        public void onADLoaded(IMultiAdObject response) {
                            if (response == null) {
                                listener.onAdFailed(0, "response null", adRequest2);
                                listener.onError(0, "response null", adRequest2);
                                return;
                            }
                            SplashAd2 splashAd = new SplashAd2(response, adRequest2);
                            splashAd.setFactory(factory);
                            splashAd.setStyle(10);
                            splashAd.setMaterial(4);
                            splashAd.setBehavior(0);
                            splashAd.setCp("qtt");
                            splashAd.setAdRequestId(response.getRequestId());
                            splashAd.setEcpm(response.getECPM());
                            // onAdSuccess comes before onAdLoad, both receiving the same SplashAd2
                            // instance.
                            listener.onAdSuccess(splashAd);
                            listener.onAdLoad(splashAd);
                        }

                        @Override
                        public void onAdFailed(String errMsg) {
                            listener.onAdFailed(0, errMsg, adRequest2);
                            listener.onError(0, errMsg, adRequest2);
                        }
                    }).build();
            // A null request from the manager is reported as a failure and the request is never
            // invoked.
            IMultiAdRequest nativeUnifiedAd = AiClkAdManager.getInstance().createAdRequest();
            if (nativeUnifiedAd == null) {
                listener.onAdFailed(0, "request null", adRequest2);
                listener.onError(0, "request null", adRequest2);
                return;
            }
            nativeUnifiedAd.invokeADV(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
