/*
 * Requests a template splash ad sized to the screen and wraps the result in a SplashTemplateAd for
 * the caller's listener. Each load failure (null context, null ad, SDK failure) is reported
 * through both onLoadError and onError. The wrapped ad is kept in splashAd so that the later
 * render callbacks can show it when rendering succeeds or destroy it when rendering fails.
 */
package app.ad.splash.template;

import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;

import ad.sdk.AdSdk;
import app.ad.factory.NativeAdLoader;
import ad.request.AdRequest2;
import ya.b.y0.ya.yh.splash.SplashLoadListener;

public class SplashTemplateLoader {

    /**
     * Written in onLoadSuccess and read by the render callbacks. It stays null if loading fails,
     * and a second load on the same loader overwrites it.
     */
    public SplashTemplateAd splashAd;

    public void loadTemplate(Context context, AdRequest2 adRequest, NativeAdLoader adFactory, SplashLoadListener listener) {
        // A null context is reported with code 0 and no request is made; the listener is used
        // without a null check on every path.
        if (context == null) {
            listener.onLoadError(0, "context is null", adRequest);
            listener.onError(0, "context is null", adRequest);
            return;
        }

        // Screen size is read from AdSdk's context, not the context passed in, and a non-positive
        // reading falls back to 1080 x 1920 px.
        int width = YYScreenUtil.getWidth(AdSdk.getContext());
        if (width <= 0) {
            width = 1080;
        }
        int height = YYScreenUtil.getHeight(AdSdk.getContext());
        if (height <= 0) {
            height = 1920;
        }

        width = YYUtils.px2dp(width);
        height = YYUtils.px2dp(height);
        // Dereferences adRequest.adContentItem.config, so those must be non-null; the request key
        // doubles as the SDK request id.
        DMAdConfig dmAdConfig = new DMAdConfig()
                .setTemplateViewSize(width, height)
                .setRequestId(adRequest.requestKey)
                .setCodeId(adRequest.adContentItem.config.placeId);

        DMAdSdk.getInstance().loadSplashAdTemplate(context, dmAdConfig, new DMSplashAdListener() {
            @Override
            public void onLoadSuccess(DMTemplateAd nativeAd) {
                if (nativeAd != null) {
                    splashAd = new SplashTemplateAd(nativeAd, adRequest);
                    splashAd.setFactory(adFactory);

                    // Fixed metadata for every ad from this loader: style 10, material 4, behavior
                    // 0, an empty request id, and the bid price cast to int as the eCPM, dropping
                    // any fractional part.
                    splashAd.setStyle(10);
                    splashAd.setMaterial(4);
                    splashAd.setBehavior(0);
                    splashAd.setCp("domob");
                    splashAd.setAdRequestId("");
                    splashAd.setEcpm((int) nativeAd.getBidPrice());
                    listener.onAdSuccess(splashAd);
                    listener.onAdLoad(splashAd);
                } else {
                    listener.onLoadError(0, "obj is null", adRequest);
                    listener.onError(0, "obj is null", adRequest);
                }
            }

            @Override
            public void onLoadFail(int errorCode, String msg) {
                // The SDK's errorCode is replaced by 0; only the message is passed on.
                listener.onLoadError(0, msg, adRequest);
                listener.onError(0, msg, adRequest);
            }

            @Override
            public void onRenderSuccess(DMTemplateAd nativeAd) {
                // Render success is what triggers showAd, which places the ad only if showSplash
                // has already stored a container.
                if (splashAd != null) {
                    splashAd.showAd();
                }
            }

            @Override
            public void onRenderFail(int errorCode, String s) {
                // A failed render destroys the ad but does not notify the listener.
                if (splashAd != null) {
                    splashAd.destroy();
                }
            }
        });
    }
}
