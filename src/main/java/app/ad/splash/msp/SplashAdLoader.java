/*
 * Loads one hot splash ad from the SDK and wraps it in a SplashAdImpl. load builds the fetch
 * parameters, creates the SDK ad with a callback object, then creates the wrapper and tags it with
 * the factory, the layout and fixed style and material values. The callbacks reach the wrapper
 * through the splashAdImpl field: ready reports the price and fills the listener, show counts as
 * exposure, and click and dismiss are forwarded.
 */
package app.ad.splash.msp;

import android.content.Context;

import com.heytap.msp.mobad.api.ad.HotSplashAd;
import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.factory.NativeAdLoader;
import ad.request.AdRequest2;

public class SplashAdLoader {

    public HotSplashAd splashAd;
    public SplashAdImpl splashAdImpl;

    public void load(Context activity, final AdRequest2 adRequest, NativeAdLoader factory,
                     final SplashLoadListener listener){

        // A non-positive configured timeout falls back to 3000 ms.
        int fetchTimeOut = adRequest.adContentItem.config.loadTimeout;
        if (fetchTimeOut <= 0) {
            fetchTimeOut = 3000;
        }

        // The preload page is turned off, and a fixed title and description are passed to the SDK.
        SplashAdParams splashParams = new SplashAdParams.Builder().setFetchTimeout(fetchTimeOut)
                .setShowPreLoadPage(false).setTitle("星河文化").setDesc("做你阅读的朋友").build();

        splashAd = new HotSplashAd(activity, adRequest.adContentItem.config.placeId,
                new IHotSplashListener() {
                    @Override
                    public void onAdFailed(int code, String msg) {
                        if (splashAd != null) {
                            // A failed load is also reported to the SDK as a rank loss with code
                            // 3, the error text and price 0, before the listener hears onAdFailed
                            // and then onError.
                            splashAd.notifyRankLoss(3, msg, 0);
                        }
                        listener.onAdFailed(code, msg, adRequest);
                        listener.onError(code, msg, adRequest);
                    }

                    @Override
                    public void onAdReady() {
                        if (splashAd != null) {
                            // The eCPM is copied only when the SDK ad exists; the listener is
                            // filled either way.
                            splashAdImpl.setEcpm(splashAd.getECPM());
                        }
                        listener.onAdFilled(splashAdImpl);
                        listener.onAdLoad(splashAdImpl);
                    }

                    @Override
                    public void onAdShow(String s) {
                        splashAdImpl.onAdExposed();
                    }

                    @Override
                    public void onAdClick() {
                        splashAdImpl.onAdClick();
                    }

                    @Override
                    public void onAdDismissed() {
                        splashAdImpl.onAdClose();
                    }
                }, splashParams);

        int layout;
        // A slot way of 2 selects layout 101; every other value selects 100.
        if (adRequest.way == 2) {
            layout = 101;
        } else {
            layout = 100;
        }

        splashAdImpl = new SplashAdImpl(splashAd, adRequest);
        splashAdImpl.setFactory(factory);
        splashAdImpl.setStyle(10);
        splashAdImpl.setLayout(layout);
        splashAdImpl.setChildrenIndex(0);
        splashAdImpl.setMaterial(4);
        splashAdImpl.setBehavior(0);
        splashAdImpl.setCp("oppo");
        splashAdImpl.setAdRequestId("");
    }
}
