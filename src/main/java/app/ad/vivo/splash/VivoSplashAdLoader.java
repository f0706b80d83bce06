/*
 * Requests a single vivo splash ad and turns the SDK callbacks into SplashLoadListener events.
 * loadSplash builds AdParams from the request config, creates a UnifiedVivoSplashAd bound to an
 * Activity, and starts the load. onAdReady wraps the returned view in a VivoSplashAd, and later
 * show, click and close callbacks reach that wrapper. The public fields hold the objects from the
 * latest call, so calling loadSplash again on the same loader replaces them.
 */
package app.ad.vivo.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import app.ad.adapter.vivo.GalbeTecUtils;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.factory.NativeAdLoader;
import ad.request.AdRequest2;

public class VivoSplashAdLoader {
    public UnifiedVivoSplashAd splashAd;
    /**
     * Stays null until onAdReady runs, so show, click, time-over and skip callbacks that arrive
     * earlier are ignored.
     */
    public VivoSplashAd vivoSplashAd;

    public void loadSplash(Context context, AdRequest2 adContent, NativeAdLoader factory, SplashLoadListener listener) {
        // A null context returns without any listener callback, so the caller gets neither success
        // nor failure.
        if (context == null) return;
        int timeout = adContent.adContentItem.config.loadTimeout;
        // A configured timeout of zero or below falls back to 3000 ms; for example, -1 becomes
        // 3000.
        if (timeout <= 0) {
            timeout = 3000;
        }
        AdParams.Builder builder = new AdParams.Builder(adContent.adContentItem.config.placeId);
        builder.setFetchTimeout(timeout); //拉取超时
        if (!TextUtils.isEmpty("YOUR_WX_APP_ID")) {
            builder.setWxAppid("YOUR_WX_APP_ID");
        }
        builder.setBackUrlInfo(new BackUrlInfo("",""));
        builder.setSplashOrientation(1);
        int floorPrice = adContent.adContentItem.getBidFloor();
        builder.setFloorPrice(floorPrice);

        AdParams adParams = builder.build();
        GalbeTecUtils.logFloorPriceWithTag(adParams , "开屏" , adContent.adContentItem.config);

        // The context must be an Activity, since any other Context fails the cast; the load itself
        // starts after this constructor returns.
        splashAd = new UnifiedVivoSplashAd((Activity) context, new UnifiedVivoSplashAdListener() {

            @Override
            public void onAdReady(@NonNull View view) {
                // Layout is 101 when way is 2 and 100 otherwise; for example, way 1 gives 100.
                int style = adContent.way == 2 ? 101 : 100;
                vivoSplashAd = new VivoSplashAd(view, adContent);
                vivoSplashAd.setFactory(factory);
                vivoSplashAd.setStyle(10);
                vivoSplashAd.setLayout(style);
                vivoSplashAd.setChildrenIndex(0);
                vivoSplashAd.setMaterial(4);
                vivoSplashAd.setBehavior(0);
                vivoSplashAd.setCp("vivo");
                vivoSplashAd.setAdRequestId("");
                // The eCPM is read from the SDK object held in the field, which has already been
                // assigned by the time this callback runs.
                vivoSplashAd.setEcpm(splashAd.getPrice());

                // Handing over the SDK object lets bidding notifications and destroy on the
                // wrapper reach it.
                vivoSplashAd.setSplashAd(splashAd);

                listener.onAdReceived(vivoSplashAd);
                listener.onAdLoad(vivoSplashAd);
            }

            @Override
            public void onAdShow() {
                // Show can arrive without onAdReady, so it reports through the uncontrollable-load
                // path; if no ready came first, vivoSplashAd is still null here and nothing is reported.
                if (vivoSplashAd == null) {
                    return;
                }
                listener.onAdReceived(vivoSplashAd);
                listener.onUncontrollableAdLoad(vivoSplashAd);

                // Exposure is recorded only after the listener has received the ad.
                vivoSplashAd.onAdExposed();
            }

            @Override
            public void onAdClick() {
                if (vivoSplashAd != null) {
                    vivoSplashAd.onAdClick();
                }
            }

            @Override
            public void onAdTimeOver() {
                if (vivoSplashAd != null) {
                    // Time-over and skip both end as onAdClose, so the wrapper cannot tell them
                    // apart.
                    vivoSplashAd.onAdClose();
                }
            }

            @Override
            public void onAdSkip() {
                if (vivoSplashAd != null) {
                    vivoSplashAd.onAdClose();
                }
            }

            @Override
            public void onAdFailed(@NonNull VivoAdError error) {
                // Releases the SDK object before reporting; the listener then receives
                // onLoadFailed followed by onError, both with the same code and message.
                if (null != splashAd) {
                    splashAd.destroy();
                    splashAd = null;
                }
                listener.onLoadFailed(error.getCode(), error.getMsg(), adContent);
                listener.onError(error.getCode(), error.getMsg(), adContent);
            }
        }, adParams);

        //请求素材
        splashAd.loadAd();
    }
}
