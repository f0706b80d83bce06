/*
 * Loads ads from a local API source through ApiHttpEngine and passes the parsed items to the
 * caller's listener. Each of the four load entry points follows the same order. It builds a bridge
 * slot from the incoming request with a fixed type number, wraps both in an AdRequestAdapter via
 * createRequest, and then calls loadLocalAd with headers, the item class to parse into, the
 * request id and a callback. That callback copies successful results into a new list and forwards
 * errors as code and message only. The source reports itself as disabled and returns null for both
 * its base and debug URLs.
 */
package app.ad.bridge.api;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.AdSlot2;
import ad.splash3.AdTimeoutListener;
import ad.config.callback.AdRequest2;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.source.BaseAdSource;
import app.ad.bridge.model.ApiAdResponse;
import app.ad.net.ApiHttpEngine;
import app.ad.request.AdRequestAdapter;
import app.ad.sdk.core.source.api.model.banner.ApiBannerItem;
import app.ad.sdk.core.source.api.model.interstitial.ApiInterstitialItem;
import app.ad.sdk.core.source.api.model.splash.ApiSplashItem;

public class ApiAdLoader extends BaseAdSource<AdRequestAdapter> {

    public ApiAdLoader(String cp) {
        super(cp);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onAdShown(Context context, AdRequest2 adSlot, @NonNull InterstitialAdLoadListener listener) {
        // Interstitial items use bridge-slot type 4, paired with ApiInterstitialItem.class below.
        // The feed methods pair 2 with ApiBannerItem and the splash method pairs 1 with
        // ApiSplashItem.
        final AdSlot2 bridgeSlot = buildBridgeSlot(4, adSlot).build();
        // The adapter is built after the slot because it holds both, and its request id is what
        // loadLocalAd receives next.
        AdRequestAdapter request = createRequest(adSlot, bridgeSlot);

        ApiHttpEngine.loadLocalAd(buildHeaders(adSlot, bridgeSlot), request,
                ApiInterstitialItem.class, request.getRequestId(), adSlot, bridgeSlot,
                new ApiHttpEngine.ListCallback<ApiInterstitialItem, ApiAdResponse>() {
            @Override
            public void onSuccess(List<ApiInterstitialItem> ads) {
                // Copying into a new ArrayList gives the listener its own list, so changes it
                // makes do not reach the list the engine handed over.
                listener.onAdLoad(new ArrayList<>(ads));
            }

            @Override
            public void onError(ApiAdResponse dataProcess, int code, String message) {
                // The ApiAdResponse is dropped here; only the numeric code and message reach the
                // listener.
                listener.onError(code, message);
            }
        });
    }

    @Override
    public void onAdClicked(Context context, AdRequest2 adSlot, @NonNull FeedAdLoadListener listener) {
        // Same flow as the interstitial load, but with slot type 2 and ApiBannerItem parsing.
        final AdSlot2 bridgeSlot = buildBridgeSlot(2, adSlot).build();
        AdRequestAdapter request = createRequest(adSlot, bridgeSlot);

        ApiHttpEngine.loadLocalAd(buildHeaders(adSlot, bridgeSlot), request,
                ApiBannerItem.class, request.getRequestId(), adSlot, bridgeSlot,
                new ApiHttpEngine.ListCallback<ApiBannerItem, ApiAdResponse>() {
            @Override
            public void onSuccess(List<ApiBannerItem> ads) {
                listener.onAdLoad(new ArrayList<>(ads));
            }

            @Override
            public void onError(ApiAdResponse dataProcess, int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    @Override
    public void onAdClosed(Context context, AdRequest2 adSlot, @NonNull FeedAdLoadListener listener) {
        // Identical to onAdClicked: same slot type, item class and callback, so both feed entry
        // points deliver the same kind of result.
        final AdSlot2 bridgeSlot = buildBridgeSlot(2, adSlot).build();
        AdRequestAdapter request = createRequest(adSlot, bridgeSlot);

        ApiHttpEngine.loadLocalAd(buildHeaders(adSlot, bridgeSlot), request,
                ApiBannerItem.class, request.getRequestId(), adSlot, bridgeSlot,
                new ApiHttpEngine.ListCallback<ApiBannerItem, ApiAdResponse>() {
            @Override
            public void onSuccess(List<ApiBannerItem> ads) {
                listener.onAdLoad(new ArrayList<>(ads));
            }

            @Override
            public void onError(ApiAdResponse dataProcess, int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    @Override
    public void onAdError(Context context, AdRequest2 adSlot, int timeOut, @NonNull AdTimeoutListener listener) {
        // Splash items use slot type 1 and ApiSplashItem parsing.
        final AdSlot2 bridgeSlot = buildBridgeSlot(1, adSlot).build();
        AdRequestAdapter request = createRequest(adSlot, bridgeSlot);

        ApiHttpEngine.loadLocalAd(buildHeaders(adSlot, bridgeSlot), request,
                ApiSplashItem.class, request.getRequestId(), adSlot, bridgeSlot,
                new ApiHttpEngine.ListCallback<ApiSplashItem, ApiAdResponse>() {
                    @Override
                    public void onSuccess(List<ApiSplashItem> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(ApiAdResponse dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public AdRequestAdapter createRequest(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        // Each load makes a fresh adapter, so no request state carries over between loads.
        return new AdRequestAdapter(apiSlot, bridgeSlot);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getDebugUrl() {
        return null;
    }
}
