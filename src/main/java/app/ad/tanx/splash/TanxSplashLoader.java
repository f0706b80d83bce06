/*
 * Loads one Tanx splash ad for a placement and wraps the first result in a TanxSplashAd marked as
 * a bidding ad, with its price taken from the bid info. The load uses the placement's configured
 * timeout, or 3000 when that value is not positive. On success the wrapped ad goes to onAdPrepared
 * and then onAdLoad. A null context, an empty result, an SDK error or a timeout each report
 * onAdFailed and then onError.
 */
package app.ad.tanx.splash;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.evveza.common.YYLog;

import java.util.List;

import ad.request.AdRequest2;
import ad.sdk.config.AdConfig2;
import app.ad.factory.NativeAdLoader;
import ya.b.y0.ya.yh.splash.SplashLoadListener;

public class TanxSplashLoader {
    private static final String TAG = "TanXSplash";

    public void loadSplashAd(Context context, AdRequest2 adRequest, NativeAdLoader factory, SplashLoadListener listener) {
        // Without a context no SDK loader can be created, so the request fails at once with code
        // 0.
        if (context == null) {
            listener.onAdFailed(0, "context null", adRequest);
            listener.onError(0, "context null", adRequest);
            return;
        }
        AdConfig2 config2 = adRequest.adContentItem.config;
        int timeout = config2.loadTimeout;
        // A zero or negative timeout falls back to 3000; for example, a loadTimeout of -1 becomes
        // 3000, while 1500 is kept.
        if (timeout <= 0) {
            timeout = 3000;
        }

        TanxAdSlot adSlot = new TanxAdSlot.Builder()
                .adCount(1)
                .pid(config2.placeId)
                .setFeedBackDialog(false)
                .build();

        ITanxAdLoader loader = TanxSdk.getSDKManager().createAdLoader(context);
        // The resolved timeout is passed as the last argument of this call.
        loader.loadSplashAd(adSlot, new ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd>() {

            @Override
            public void onLoaded(List<ITanxSplashExpressAd> list) {
                YYLog.logD(TAG, "onLoaded");
                if (list == null || list.size() <= 0) {
                    listener.onAdFailed(-1, "ad is null", adRequest);
                    listener.onError(-1, "ad is null", adRequest);
                    return;
                }

                // Only the first ad is used, even if the SDK returns more.
                ITanxSplashExpressAd ad = list.get(0);
                TanxSplashAd object = new TanxSplashAd(ad, adRequest);
                object.setFactory(factory);
                // Style 10, material 4 and behavior 0 are fixed for every splash ad here, whereas
                // the feed loader takes style and material from the request and the ad.
                object.setStyle(10);
                object.setMaterial(4);
                object.setBehavior(0);
                object.setCp("tanxsdk");
                object.setAdRequestId("");
                object.getExtra().bidding = true;
                // The bid price is cast to int for both bidPrice and ecpm, dropping any fractional
                // part.
                object.getExtra().bidPrice = (int) ad.getBidInfo().getBidPrice();
                object.setEcpm((int) ad.getBidInfo().getBidPrice());
                YYLog.logD("tanxTag", "tanx出价" + ad.getBidInfo().getBidPrice() + " tanx实际价格：" + object.getEcpm());
                listener.onAdPrepared(object);
                listener.onAdLoad(object);

            }

            @Override
            public void onError(TanxError adError) {
                YYLog.logD(TAG, "onError code::" + adError.getCode() + " message:" + adError.getMessage());
                listener.onAdFailed(adError.getCode(), adError.getMessage(), adRequest);
                listener.onError(adError.getCode(), adError.getMessage(), adRequest);
            }

            @Override
            public void onTimeOut() {
                YYLog.logD(TAG, "onTimeOut");
                listener.onAdFailed(-1, "time out", adRequest);
                listener.onError(-1, "time out", adRequest);
            }
        }, timeout);
    }

}
