/*
 * Requests ads for this source over HTTP. Each load override builds a bridge slot with a numeric
 * type and wraps it with the caller's slot in a BidRequest. It then posts the request JSON-encoded
 * to getRequestUrl() and passes the parsed providers, or the error code and message, to the
 * caller's listener. The overrides differ only in slot type, provider class and listener method.
 * isEnabled reports false, and the base and debug addresses are identical.
 */
package app.ad.tgssp.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.AdSlot2;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.reward2.RewardAdLoadListener2;
import ad.splash3.AdTimeoutListener;
import ad.config.callback.AdRequest2;
import app.ad.net.ApiHttpEngine;
import ad.source.BaseAdSource;
import app.bid.request.BidRequest;
import app.ad.jumo.JumoNativeAd;
import app.ad.jumo.NativeSlot;
import app.ad.provider.banner.BannerProvider;
import app.ad.provider.feed.FeedProvider;
import app.ad.provider.interstitial.InterstitialProvider;
import app.ad.provider.splash.SplashProvider;
import app.ads.sdk.core.util.RequestEncoder;
import androidx.annotation.Nullable;

public class TgSspAdLoader extends BaseAdSource<BidRequest> {
    /**
     * Returns a constant false regardless of slot or configuration.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getBaseUrl() {
        return "http://adserver.example/getad/request/api";
    }

    /**
     * Same address as getBaseUrl.
     */
    @Override
    public String getDebugUrl() {
        return "http://adserver.example/getad/request/api";
    }

    public TgSspAdLoader(String sid) {
        super(sid);
    }

    /**
     * Each override calls this before posting, because the request's id is passed to postList
     * alongside the encoded body.
     */
    @Override
    public BidRequest createRequest(AdRequest2 apiAdSlot, AdSlot2 slot) {
        return new BidRequest(apiAdSlot, slot);
    }

    /**
     * Uses slot type 4 and BannerProvider results, delivered to an interstitial listener through
     * onAdLoad.
     */
    @Override
    public void onAdShown(Context context, AdRequest2 apiAdSlot, @NonNull InterstitialAdLoadListener listener) {
        AdSlot2 adSlot = buildBridgeSlot(4, apiAdSlot)
                .build();

        // The request must exist before postList, since both its encoded form and getRequestId()
        // are arguments.
        BidRequest request = createRequest(apiAdSlot, adSlot);

        // postList gets the encoded body, headers built from both slots, three class arguments,
        // the request id and both slots. The callback below is the only way results come back.
        ApiHttpEngine.postList(context, getRequestUrl(),
                buildHeaders(apiAdSlot, adSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeSlot.class,
                JumoNativeAd.class,
                BannerProvider.class,
                request.getRequestId(),
                apiAdSlot,
                adSlot,
                new ApiHttpEngine.ListCallback<BannerProvider, NativeSlot>() {
                    @Override
                    public void onSuccess(List<BannerProvider> ads) {
                        // Copies the providers into a new ArrayList, so the listener receives its
                        // own list rather than the engine's.
                        listener.onAdLoad(new ArrayList<>(ads));
                    }
                    @Override
                    public void onError(NativeSlot requestPacket, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses slot type 1 and SplashProvider results for a feed listener.
     */
    @Override
    public void onAdClicked(Context context, AdRequest2 apiAdSlot, @NonNull FeedAdLoadListener listener) {
        AdSlot2 adSlot = buildBridgeSlot(1, apiAdSlot)
                .build();

        BidRequest request = createRequest(apiAdSlot, adSlot);

        ApiHttpEngine.postList(context, getRequestUrl(),
                buildHeaders(apiAdSlot, adSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeSlot.class,
                JumoNativeAd.class,
                SplashProvider.class,
                request.getRequestId(),
                apiAdSlot,
                adSlot,
                new ApiHttpEngine.ListCallback<SplashProvider, NativeSlot>() {
                    @Override
                    public void onSuccess(List<SplashProvider> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(NativeSlot requestPacket, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses slot type 2. The listener is nullable, so both callbacks check it and drop the result
     * when it is absent.
     */
    @Override
    public void onAdClosed(Context context, AdRequest2 apiAdSlot, @Nullable FeedAdLoadListener listener) {
        AdSlot2 adSlot = buildBridgeSlot(2, apiAdSlot)
                .build();

        BidRequest request = createRequest(apiAdSlot, adSlot);

        ApiHttpEngine.postList(context, getRequestUrl(),
                buildHeaders(apiAdSlot, adSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeSlot.class,
                JumoNativeAd.class,
                SplashProvider.class,
                request.getRequestId(),
                apiAdSlot,
                adSlot,
                new ApiHttpEngine.ListCallback<SplashProvider, NativeSlot>() {
                    @Override
                    public void onSuccess(List<SplashProvider> ads) {
                        if (listener != null) listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(NativeSlot requestPacket, int code, String message) {
                        if (listener != null) listener.onError(code, message);
                    }
                });
    }

    /**
     * Same slot type as onAdClicked but with FeedProvider results. The timeout listener is
     * nullable and checked in both callbacks.
     */
    @Override
    public void onAdError(Context context, AdRequest2 apiAdSlot, int count, @Nullable AdTimeoutListener listener) {
        AdSlot2 adSlot = buildBridgeSlot(1, apiAdSlot)
                .build();

        BidRequest request = createRequest(apiAdSlot, adSlot);

        ApiHttpEngine.postList(context, getRequestUrl(),
                buildHeaders(apiAdSlot, adSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeSlot.class,
                JumoNativeAd.class,
                FeedProvider.class,
                request.getRequestId(),
                apiAdSlot,
                adSlot,
                new ApiHttpEngine.ListCallback<FeedProvider, NativeSlot>() {
                    @Override
                    public void onSuccess(List<FeedProvider> ads) {
                        if (listener != null) listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(NativeSlot requestPacket, int code, String message) {
                        if (listener != null) listener.onError(code, message);
                    }
                });
    }

    /**
     * Same slot type as onAdShown but with SplashProvider results for a feed listener.
     */
    @Override
    public void onAdRewarded(Context context, AdRequest2 apiAdSlot, @NonNull FeedAdLoadListener listener) {
        AdSlot2 adSlot = buildBridgeSlot(4, apiAdSlot)
                .build();

        BidRequest request = createRequest(apiAdSlot, adSlot);

        ApiHttpEngine.postList(context, getRequestUrl(),
                buildHeaders(apiAdSlot, adSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeSlot.class,
                JumoNativeAd.class,
                SplashProvider.class,
                request.getRequestId(),
                apiAdSlot,
                adSlot,
                new ApiHttpEngine.ListCallback<SplashProvider, NativeSlot>() {
                    @Override
                    public void onSuccess(List<SplashProvider> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(NativeSlot requestPacket, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses slot type 6 and InterstitialProvider results, delivered through onAdCached instead of
     * onAdLoad.
     */
    @Override
    public void onAdCompleted(Context context, AdRequest2 apiAdSlot, @NonNull RewardAdLoadListener2 listener) {
        AdSlot2 adSlot = buildBridgeSlot(6, apiAdSlot)
                .build();

        BidRequest request = createRequest(apiAdSlot, adSlot);

        ApiHttpEngine.postList(context, getRequestUrl(),
                buildHeaders(apiAdSlot, adSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeSlot.class,
                JumoNativeAd.class,
                InterstitialProvider.class,
                request.getRequestId(),
                apiAdSlot,
                adSlot,
                new ApiHttpEngine.ListCallback<InterstitialProvider, NativeSlot>() {
                    @Override
                    public void onSuccess(List<InterstitialProvider> ads) {
                        listener.onAdCached(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(NativeSlot requestPacket, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }
}
