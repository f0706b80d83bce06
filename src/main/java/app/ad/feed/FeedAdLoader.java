/*
 * Loads one native feed ad through the BeiZi NativeUnifiedAd SDK object, wraps a successful
 * response in a FeedAdWrapper and reports the outcome to a NativeAdLoadListener. load builds the
 * SDK object with an anonymous callback listener and then starts loading. The onAdLoaded callback
 * fills the shared feedAd field, and the later click and shown callbacks forward to it. Both
 * fields are reassigned on every load call, so one loader instance tracks only its most recent
 * request.
 */
package app.ad.feed;

import android.content.Context;

import com.beizi.fusion.NativeUnifiedAd;
import com.beizi.fusion.NativeUnifiedAdListener;
import com.beizi.fusion.NativeUnifiedAdResponse;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest2;
import ad.sdk.config.AdConfig2;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import app.ad.beizi.BeiZiAdUtils;
import app.ad.factory.NativeAdLoader;

public class FeedAdLoader {
    public NativeUnifiedAd nativeAd;
    public FeedAdWrapper feedAd;

    public void load(Context context, AdRequest2 adRequest, NativeAdLoader adLoader, NativeAdLoadListener listener) {
        AdConfig2 adConfig = adRequest.adContentItem.config;
        // A non-positive configured timeout falls back to the default, so loadTimeout 0 or -1
        // gives 3000 and loadTimeout 5000 stays 5000.
        int timeout = adConfig.loadTimeout <= 0 ? 3000 : adConfig.loadTimeout;
        // The field is assigned before loadAd runs, and onAdLoaded reads nativeAd.isLoaded(), so
        // this assignment has to happen before loading starts.
        nativeAd = new NativeUnifiedAd(context, adConfig.placeId, new NativeUnifiedAdListener() {

            @Override
            public void onAdFailed(int code) {
                // Each failure is reported twice, first as onAdFailed and then as onError, and the
                // numeric SDK code is also passed as the message string.
                listener.onAdFailed(code, "" + code, adRequest);
                listener.onError(code, "" + code, adRequest);
            }

            @Override
            public void onAdLoaded(NativeUnifiedAdResponse response) {
                // Success needs both a non-null response and the SDK object reporting itself
                // loaded; otherwise it is treated as a failure with code 0.
                if (response != null && nativeAd.isLoaded()) {
                    List<NativeAd2> ads = new ArrayList<>();
                    // The wrapper is kept in a field so the click and shown callbacks below can
                    // reach it after loading.
                    feedAd = new FeedAdWrapper(response, adRequest);
                    feedAd.setUnifiedAd(nativeAd);
                    feedAd.setFactory(adLoader);
                    feedAd.setStyle(adRequest.requestAdType);
                    feedAd.setMaterial(BeiZiAdUtils.getAdType(response));
                    feedAd.setBehavior(0);
                    feedAd.setCp("SHBZ");
                    feedAd.setAdRequestId("");
                    feedAd.setEcpm(response.getECPM());
                    ads.add(feedAd);
                    // The listener gets the single ad first and then a one-element list holding
                    // the same wrapper.
                    listener.onAdSuccess(feedAd);
                    listener.onAdLoad(ads);
                } else {
                    listener.onAdFailed(0, "beizi native ad is null", adRequest);
                    listener.onError(0, "beizi native ad is null", adRequest);
                }
            }

            @Override
            public void onAdClick() {
                // Clicks that arrive before a successful load are only logged, because feedAd is
                // still null.
                if (feedAd != null) feedAd.onAdClick();
                YYLog.logD("BZFeedTest", "onAdClick: ");
            }

            @Override
            public void onAdShown() {
                YYLog.logD("BZFeedTest", "onAdShown: ");
                if (feedAd != null) feedAd.onAdExposed();
            }

        }, timeout, 3);
        nativeAd.setHideAdLogo(true);
        nativeAd.loadAd();
    }
}
