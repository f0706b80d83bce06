/*
 * Ad source that fetches interstitial, feed, banner, splash and reward ads over HTTP. Each load
 * method follows the same path: build a bridge slot with a numeric type code, wrap it with the API
 * slot into an AdRequest2, encode that request as a JSON body, and post it to the request URL with
 * the slot's token appended. ApiHttpEngine parses the response into the given result class and
 * reports back through a list callback, which each method forwards to its listener. No state is
 * kept between calls.
 */
package app.ad.request.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.AdSlot2;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.reward2.RewardAdLoadListener2;
import ad.splash3.AdTimeoutListener;
import app.ad.net.ApiHttpEngine;
import ad.sdk.mix.api.slot.ApiSlot;
import ad.source.BaseAdSource;
import ad.pexinapi.nativead.PexinNativeAd;
import ad.pexinapi.nativead.PexinNativeAdDataSource;
import app.ad.data.group1.FeedAdResult;
import app.ad.data.group3.RewardAdResult;
import app.ad.data.group2.SplashAdResult;
import app.ad.data.group4.VideoAdResult;
import ad.request.AdRequest2;
import app.ads.sdk.core.util.RequestEncoder;

/**
 * The AdRequest2 type parameter ties the base class's createRequest to the request built below;
 * every load method calls createRequest before encoding, so any change to request construction
 * reaches all six ad types.
 */
public class AdLoader extends BaseAdSource<AdRequest2> {


    /**
     * Passes the content provider string to BaseAdSource unchanged.
     */
    public AdLoader(String contentProvider) {
        super(contentProvider);
    }

    /**
     * Requests interstitial ads with bridge type code 4 and delivers them as SplashAdResult
     * objects.
     */
    @Override
    public void loadInterstitialAd(Context context, ApiSlot apiData, @NonNull InterstitialAdLoadListener listener) {
        AdSlot2 bridgeData = buildBridgeSlot(4, apiData).getSlot();
        AdRequest2 request = createRequest(apiData, bridgeData);
        // The token extra is appended after the request URL, so that URL must end where a token
        // value is expected; both configured URLs end with an empty token parameter.
        String url = getRequestUrl() + apiData.getExtra("token");
        // Passes PexinNativeAdDataSource and PexinNativeAd as the response types and
        // SplashAdResult as the type handed to the callback, together with the request ID and both
        // slots.
        ApiHttpEngine.postList(context, url, buildHeaders(apiData, bridgeData),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)), PexinNativeAdDataSource.class, PexinNativeAd.class,
                SplashAdResult.class, request.getRequestId(), apiData, bridgeData,
                new ApiHttpEngine.ListCallback<SplashAdResult, PexinNativeAdDataSource>() {
            @Override
            public void onSuccess(List<SplashAdResult> newAds) {
                // Copies the parsed list into a new ArrayList before handing it to the listener,
                // so the listener gets a list separate from the one the engine built.
                listener.onAdLoad(new ArrayList<>(newAds));
            }

            @Override
            public void onError(PexinNativeAdDataSource errorResponse, int code, String msg) {
                // Only the code and message reach the listener; the parsed error response is
                // dropped.
                listener.onError(code, msg);
            }
        });
    }

    /**
     * Same flow as the interstitial loader but with bridge type code 1 and FeedAdResult items.
     */
    @Override
    public void loadFeedAd(Context context, ApiSlot apiData, @NonNull FeedAdLoadListener listener) {
        AdSlot2 bridgeData = buildBridgeSlot(1, apiData).getSlot();
        AdRequest2 request = createRequest(apiData, bridgeData);
        String url = getRequestUrl() + apiData.getExtra("token");
        ApiHttpEngine.postList(context, url, buildHeaders(apiData, bridgeData),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)), PexinNativeAdDataSource.class, PexinNativeAd.class,
                FeedAdResult.class, request.getRequestId(), apiData, bridgeData,
                new ApiHttpEngine.ListCallback<FeedAdResult, PexinNativeAdDataSource>() {
            @Override
            public void onSuccess(List<FeedAdResult> newAds) {
                listener.onAdLoad(new ArrayList<>(newAds));
            }

            @Override
            public void onError(PexinNativeAdDataSource errorResponse, int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    /**
     * Banner ads share the feed listener and FeedAdResult items; only the bridge type code, 2,
     * differs from the feed path.
     */
    @Override
    public void loadBannerAd(Context context, ApiSlot apiData, @NonNull FeedAdLoadListener listener) {
        AdSlot2 bridgeData = buildBridgeSlot(2, apiData).getSlot();
        AdRequest2 request = createRequest(apiData, bridgeData);
        String url = getRequestUrl() + apiData.getExtra("token");
        ApiHttpEngine.postList(context, url, buildHeaders(apiData, bridgeData),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)), PexinNativeAdDataSource.class, PexinNativeAd.class,
                FeedAdResult.class, request.getRequestId(), apiData, bridgeData,
                new ApiHttpEngine.ListCallback<FeedAdResult, PexinNativeAdDataSource>() {
            @Override
            public void onSuccess(List<FeedAdResult> newAds) {
                listener.onAdLoad(new ArrayList<>(newAds));
            }

            @Override
            public void onError(PexinNativeAdDataSource errorResponse, int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    /**
     * Uses bridge type code 1, the same as the feed path, and delivers VideoAdResult items to the
     * timeout listener.
     */
    @Override
    public void loadSplashAd(Context context, ApiSlot apiData, int timeOut, @NonNull AdTimeoutListener listener) {
        AdSlot2 bridgeData = buildBridgeSlot(1, apiData).getSlot();
        AdRequest2 request = createRequest(apiData, bridgeData);
        String url = getRequestUrl() + apiData.getExtra("token");
        ApiHttpEngine.postList(context, url, buildHeaders(apiData, bridgeData),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)), PexinNativeAdDataSource.class, PexinNativeAd.class,
                VideoAdResult.class, request.getRequestId(), apiData, bridgeData,
                new ApiHttpEngine.ListCallback<VideoAdResult, PexinNativeAdDataSource>() {
            @Override
            public void onSuccess(List<VideoAdResult> newAds) {
                listener.onAdLoad(new ArrayList<>(newAds));
            }

            @Override
            public void onError(PexinNativeAdDataSource errorResponse, int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    /**
     * Interstitial ads in feed form: bridge type code 4 like loadInterstitialAd, but results
     * arrive as FeedAdResult through the feed listener.
     */
    @Override
    public void loadInterstitialFeedAd(Context context, ApiSlot apiData, @NonNull FeedAdLoadListener listener) {
        AdSlot2 bridgeData = buildBridgeSlot(4, apiData).getSlot();
        AdRequest2 request = createRequest(apiData, bridgeData);
        String url = getRequestUrl() + apiData.getExtra("token");
        ApiHttpEngine.postList(context, url, buildHeaders(apiData, bridgeData),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)), PexinNativeAdDataSource.class, PexinNativeAd.class,
                FeedAdResult.class, request.getRequestId(), apiData, bridgeData,
                new ApiHttpEngine.ListCallback<FeedAdResult, PexinNativeAdDataSource>() {
            @Override
            public void onSuccess(List<FeedAdResult> newAds) {
                listener.onAdLoad(new ArrayList<>(newAds));
            }

            @Override
            public void onError(PexinNativeAdDataSource errorResponse, int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    /**
     * Reward ads use bridge type code 6, and success is reported through onAdCached rather than
     * onAdLoad.
     */
    @Override
    public void loadRewardAd(Context context, ApiSlot apiData, @NonNull RewardAdLoadListener2 listener) {
        AdSlot2 bridgeData = buildBridgeSlot(6, apiData).getSlot();
        AdRequest2 request = createRequest(apiData, bridgeData);
        String url = getRequestUrl() + apiData.getExtra("token");
        ApiHttpEngine.postList(context, url, buildHeaders(apiData, bridgeData),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)), PexinNativeAdDataSource.class, PexinNativeAd.class,
                RewardAdResult.class, request.getRequestId(), apiData, bridgeData,
                new ApiHttpEngine.ListCallback<RewardAdResult, PexinNativeAdDataSource>() {
            @Override
            public void onSuccess(List<RewardAdResult> newAds) {
                listener.onAdCached(new ArrayList<>(newAds));
            }

            @Override
            public void onError(PexinNativeAdDataSource errorResponse, int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }


    /**
     * Builds a fresh AdRequest2 from both slots on each call; its getRequestId value is what the
     * load methods pass to ApiHttpEngine.
     */
    @Override
    public AdRequest2 createRequest(ApiSlot apiData, AdSlot2 bridgeData) {
        return new AdRequest2(apiData, bridgeData);
    }

    /**
     * Returns the same endpoint as getDebugUrl, ending in an empty token parameter that the load
     * methods complete.
     */
    @Override
    public String getBaseUrl() {
        return "https://api.xwuad.com/get/ads/v2/request.do?token=";
    }

    @Override
    public String getDebugUrl() {
        return "https://api.xwuad.com/get/ads/v2/request.do?token=";
    }

    /**
     * Returns false, so this source reports itself as disabled.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

}
