/*
 * Loads ads from one HTTP endpoint for six listener types. Each override builds a bridge slot from
 * a numeric code and the caller's slot, then wraps both in a DspRequest and encodes it to JSON. It
 * gzips that body and posts it through ApiHttpEngine.postList with a gzip Content-Encoding header.
 * The overrides differ only in the slot code, the ad class the response is mapped to, whether a
 * null listener is allowed, and which listener method gets the list. A ListCallback forwards only
 * the ad list, or only the error code and message, to the listener; this class holds no fields of
 * its own.
 */
package app.ad.request2;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import ad.bridge.AdSlot2;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.reward2.RewardAdLoadListener2;
import ad.splash3.AdTimeoutListener;
import ad.config.callback.AdRequest2;
import app.ad.net.ApiHttpEngine;
import ad.source.BaseAdSource;
import dsp.request.DspRequest;
import ad.response.bidding.AdResponseAdapter;
import ad.response.bidding.DspNativeAd;
import app.ad.sdk.core.source.dsp.response.feed.FeedBiddingAd;
import app.bidding.safe.SafeBiddingAd;
import app.bidding.rate.RateBiddingAd;
import app.bidding.ratio.RatioBiddingAd;
import app.ads.sdk.core.util.RequestEncoder;

import androidx.annotation.Nullable;

/**
 * Extends BaseAdSource with DspRequest as the request type that createRequest below returns.
 */
public class AdRequestLoader extends BaseAdSource<DspRequest> {

    /**
     * The content provider string is only handed to the base class.
     */
    public AdRequestLoader(String contentProvider) {
        super(contentProvider);
    }

    @Override
    public void onAdShown(Context context, AdRequest2 adSlot, @NonNull InterstitialAdLoadListener callback) {
        // Slot code 4 is also used by onAdRewarded, and code 1 by onAdClicked and onAdError; the
        // code and adSlot are the only inputs to the built slot.
        AdSlot2 bridgeSlot = buildBridgeSlot(4, adSlot).build();
        DspRequest request = createRequest(adSlot, bridgeSlot);

        // Order matters: the encoded string becomes a JSON body, which is then gzipped to match
        // the Content-Encoding header that buildHeaders always sets.
        String payload = RequestEncoder.encode(request);
        RequestBody body = ApiHttpEngine.gzipBody(ApiHttpEngine.jsonBody(payload));

        Map<String, String> headers = buildHeaders(adSlot, bridgeSlot);
        // postList gets the error-body class, the raw element class DspNativeAd and the target
        // class SafeBiddingAd, plus the request id and both slots, so onSuccess receives
        // SafeBiddingAd items.
        ApiHttpEngine.postList(context, getRequestUrl(), headers, body,
                AdResponseAdapter.class,
                DspNativeAd.class,
                SafeBiddingAd.class,
                request.getRequestId(),
                adSlot,
                bridgeSlot,
                new ApiHttpEngine.ListCallback<SafeBiddingAd, AdResponseAdapter>() {
                    @Override
                    public void onSuccess(List<SafeBiddingAd> ads) {
                        // Copies into a new ArrayList so the listener gets its own list, typed for
                        // onAdLoad, rather than the engine's list.
                        callback.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(AdResponseAdapter errorBody, int code, String message) {
                        // The parsed error body is dropped; only the code and message reach the
                        // listener.
                        callback.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdClicked(Context context, AdRequest2 adSlot, @NonNull FeedAdLoadListener callback) {
        // Same flow as onAdShown, but with slot code 1 and results mapped to FeedBiddingAd.
        AdSlot2 bridgeSlot = buildBridgeSlot(1, adSlot).build();
        DspRequest request = createRequest(adSlot, bridgeSlot);
        String payload = RequestEncoder.encode(request);
        RequestBody body = ApiHttpEngine.gzipBody(ApiHttpEngine.jsonBody(payload));
        Map<String, String> headers = buildHeaders(adSlot, bridgeSlot);

        ApiHttpEngine.postList(context, getRequestUrl(), headers, body,
                AdResponseAdapter.class,
                DspNativeAd.class,
                FeedBiddingAd.class,
                request.getRequestId(),
                adSlot,
                bridgeSlot,
                new ApiHttpEngine.ListCallback<FeedBiddingAd, AdResponseAdapter>() {
                    @Override
                    public void onSuccess(List<FeedBiddingAd> ads) {
                        callback.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(AdResponseAdapter errorBody, int code, String message) {
                        callback.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdClosed(Context context, AdRequest2 adSlot, @Nullable FeedAdLoadListener callback) {
        // Slot code 2, and the listener may be null, so the request is still sent and its result
        // discarded when no listener is given.
        AdSlot2 bridgeSlot = buildBridgeSlot(2, adSlot).build();
        DspRequest request = createRequest(adSlot, bridgeSlot);
        String payload = RequestEncoder.encode(request);
        RequestBody body = ApiHttpEngine.gzipBody(ApiHttpEngine.jsonBody(payload));
        Map<String, String> headers = buildHeaders(adSlot, bridgeSlot);

        ApiHttpEngine.postList(context, getRequestUrl(), headers, body,
                AdResponseAdapter.class,
                DspNativeAd.class,
                FeedBiddingAd.class,
                request.getRequestId(),
                adSlot,
                bridgeSlot,
                new ApiHttpEngine.ListCallback<FeedBiddingAd, AdResponseAdapter>() {
                    @Override
                    public void onSuccess(List<FeedBiddingAd> ads) {
                        if (callback != null) callback.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(AdResponseAdapter errorBody, int code, String message) {
                        if (callback != null) callback.onError(code, message);
                        String errorText = "" + code + " message：" + message;
                    }
                });
    }

    @Override
    public void onAdError(Context context, AdRequest2 adSlot, int timeOut, @Nullable AdTimeoutListener callback) {
        // Uses slot code 1 like onAdClicked, but maps results to RatioBiddingAd for a nullable
        // timeout listener.
        AdSlot2 bridgeSlot = buildBridgeSlot(1, adSlot).build();
        DspRequest request = createRequest(adSlot, bridgeSlot);
        String payload = RequestEncoder.encode(request);
        RequestBody body = ApiHttpEngine.gzipBody(ApiHttpEngine.jsonBody(payload));
        Map<String, String> headers = buildHeaders(adSlot, bridgeSlot);

        ApiHttpEngine.postList(context, getRequestUrl(), headers, body,
                AdResponseAdapter.class,
                DspNativeAd.class,
                RatioBiddingAd.class,
                request.getRequestId(),
                adSlot,
                bridgeSlot,
                new ApiHttpEngine.ListCallback<RatioBiddingAd, AdResponseAdapter>() {
                    @Override
                    public void onSuccess(List<RatioBiddingAd> ads) {
                        if (callback != null) callback.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(AdResponseAdapter errorBody, int code, String message) {
                        if (callback != null) callback.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdRewarded(Context context, AdRequest2 adSlot, @NonNull FeedAdLoadListener callback) {
        // Uses slot code 4 like onAdShown, but maps results to FeedBiddingAd for a feed listener.
        AdSlot2 bridgeSlot = buildBridgeSlot(4, adSlot).build();
        DspRequest request = createRequest(adSlot, bridgeSlot);
        String payload = RequestEncoder.encode(request);
        RequestBody body = ApiHttpEngine.gzipBody(ApiHttpEngine.jsonBody(payload));
        Map<String, String> headers = buildHeaders(adSlot, bridgeSlot);

        ApiHttpEngine.postList(context, getRequestUrl(), headers, body,
                AdResponseAdapter.class,
                DspNativeAd.class,
                FeedBiddingAd.class,
                request.getRequestId(),
                adSlot,
                bridgeSlot,
                new ApiHttpEngine.ListCallback<FeedBiddingAd, AdResponseAdapter>() {
                    @Override
                    public void onSuccess(List<FeedBiddingAd> ads) {
                        callback.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(AdResponseAdapter errorBody, int code, String message) {
                        callback.onError(code, message);
                        String errorText = "" + code + " message：" + message;
                    }
                });
    }

    @Override
    public void onAdCompleted(Context context, AdRequest2 adSlot, @NonNull RewardAdLoadListener2 callback) {
        // Slot code 6 is the only load that maps results to RateBiddingAd.
        AdSlot2 bridgeSlot = buildBridgeSlot(6, adSlot).build();
        DspRequest request = createRequest(adSlot, bridgeSlot);
        String payload = RequestEncoder.encode(request);
        RequestBody body = ApiHttpEngine.gzipBody(ApiHttpEngine.jsonBody(payload));
        Map<String, String> headers = buildHeaders(adSlot, bridgeSlot);

        ApiHttpEngine.postList(context, getRequestUrl(), headers, body,
                AdResponseAdapter.class,
                DspNativeAd.class,
                RateBiddingAd.class,
                request.getRequestId(),
                adSlot,
                bridgeSlot,
                new ApiHttpEngine.ListCallback<RateBiddingAd, AdResponseAdapter>() {
                    @Override
                    public void onSuccess(List<RateBiddingAd> ads) {
                        // Reward results go to onAdCached, not onAdLoad.
                        callback.onAdCached(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(AdResponseAdapter errorBody, int code, String message) {
                        callback.onError(code, message);
                    }
                });
    }

    @Override
    public Map<String, String> buildHeaders(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        // Builds a fresh map on each call holding only the gzip encoding header; both slot
        // arguments are ignored.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Encoding", "gzip");
        return headers;
    }

    @Override
    public boolean isEnabled() {
        // Returns false on every call.
        return false;
    }
    @Override
    public String getDebugUrl() {
        // Reuses getBaseUrl, so the debug address and the base address are the same fixed string.
        return getBaseUrl();
    }

    @Override
    public String getBaseUrl() {
        // A fixed endpoint on port 7067, also returned by getDebugUrl.
        return "http://ad-server.example:7067/app/ad/conf/getApiAd";
    }

    @Override
    public DspRequest createRequest(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        // Called once per load, so each load encodes a new DspRequest whose id is passed on to
        // postList.
        return new DspRequest(apiSlot, bridgeSlot);
    }
}
