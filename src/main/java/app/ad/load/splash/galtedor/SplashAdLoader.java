/*
 * Builds an SDK SplashAd for the request's placement, sized to the full screen width and the
 * screen height minus 100 dp. It then creates and tags the SplashAdAdapter before calling
 * loadAdOnly. The listener reaches both objects through the public fields. When loading finishes
 * it sets the eCPM and passes the adapter to reportAd and onAdLoad, and afterwards it forwards
 * present, dismiss and click events. Errors and no fill go to reportLoadError, then onError.
 */
package app.ad.load.splash.galtedor;

import android.content.Context;

import com.galtedor.adsdk.splash.SplashAd;
import com.zenvorio.common.Util;

import ad.request.AdRequest2;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.factory.NativeAdLoader;

/**
 * Loads a galtedor splash ad. The SDK ad and adapter live in fields so the listener can reach
 * them.
 */
public class SplashAdLoader {

    /**
     * Shared by every listener this loader creates, so starting another load replaces the objects
     * that earlier listeners refer to.
     */
    public SplashAd splashAd;
    public SplashAdAdapter splashAdapter;

    public void loadSplashAd(Context context, AdRequest2 adRequest, NativeAdLoader factory, SplashLoadListener loadListener) {
        SplashAd.SplashAdListener listener = new SplashAd.SplashAdListener() {
            @Override
            public void onADLoaded(long l) {

                splashAdapter.setEcpm(splashAd.getEcpm());
                loadListener.reportAd(splashAdapter);
                loadListener.onAdLoad(splashAdapter);
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onNoAD() {
                loadListener.reportLoadError(0, "", adRequest);
                loadListener.onError(0, "", adRequest);
            }

            @Override
            public void onADError(int code) {
                // reportLoadError receives 0, while onError receives the SDK's code.
                loadListener.reportLoadError(0, "", adRequest);
                loadListener.onError(code, "", adRequest);
            }

            @Override
            public void onADPresent() {
                if (splashAdapter == null) {
                    return;
                }
                splashAdapter.onAdExposed();
            }

            @Override
            public void onADDismissed() {
                if (splashAdapter == null) {
                    return;
                }
                splashAdapter.onAdClose();
            }

            @Override
            public void onADClicked() {
                if (splashAdapter == null) {
                    return;
                }
                splashAdapter.onAdClick();
            }
        };
        splashAd = new SplashAd(context, adRequest.adContentItem.config.placeId, listener);

        // Leave 100dp at the bottom of the screen free
        int width = Util.Size.getScreenWidth();
        // For example, if dp2px(100) returns 300 on a screen 2340 pixels tall, the ad is sized to
        // 2040 pixels high.
        int height = Util.Size.getScreenHeight() - Util.Size.dp2px(100.0F);
        splashAd.setViewSize(width, height);

        splashAdapter = new SplashAdAdapter(splashAd, adRequest);
        // The factory is attached to the adapter here; the loader itself does not use it.
        splashAdapter.setFactory(factory);
        splashAdapter.setStyle(10);
        splashAdapter.setMaterial(4);
        splashAdapter.setBehavior(0);
        splashAdapter.setCp("galtedor");
        splashAdapter.setAdRequestId("");
        splashAd.loadAdOnly();
    }
}
