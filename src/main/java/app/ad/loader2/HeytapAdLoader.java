/*
 * Sends ad requests for six kinds of load and hands the parsed results back through callbacks.
 * Each overridden load method follows the same steps. It builds an AdSlot2 with its own integer
 * type code and wraps that slot and the caller's AdRequest2 in an OppoApiRequest through
 * createRequest. It then posts the request as a JSON body with ApiHttpEngine.postList. The
 * response is handled as an AdResponseAdapter holding OppoNativeAd records, and the results come
 * back as a per-method slot class (AdSlotTypeA to D). On success the list goes to the listener; on
 * failure only the code and message are forwarded.
 */
package app.ad.loader2;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ad.config.callback.AdRequest2;
import ad.bridge.AdSlot2;
import ad.feed.FeedAdLoadListener;
import ad.feed.model.AdResponseAdapter;
import ad.feed.model.OppoNativeAd;
import ad.interstitial.InterstitialAdLoadListener;
import ad.reward2.RewardAdLoadListener2;
import ad.source.BaseAdSource;
import app.ad.api.oppo.OppoApiRequest;
import app.ad.net.ApiHttpEngine;
import app.ad.slot.a.AdSlotTypeA;
import app.ad.slot.b.AdSlotTypeB;
import app.ad.slot.c.AdSlotTypeC;
import app.ad.slot.d.AdSlotTypeD;
import ad.splash3.AdTimeoutListener;
import app.ads.sdk.core.util.RequestEncoder;

/**
 * The constructor passes its string argument unchanged to BaseAdSource; the class adds no state of
 * its own, so every call builds its request from its arguments alone.
 */
public class HeytapAdLoader extends BaseAdSource<OppoApiRequest> {
    public HeytapAdLoader(String cp) {
        super(cp);
    }

    /**
     * Loads interstitial ads using slot type code 4; results are delivered as AdSlotTypeB items to
     * an InterstitialAdLoadListener.
     */
    @Override
    public void onAdShown(Context context, AdRequest2 adSlot, @NonNull InterstitialAdLoadListener listener) {
        // The bridge slot is built first because createRequest needs it, and the same slot object
        // also goes to buildHeaders and postList, so the body, the headers and the response
        // mapping all use one configuration.
        AdSlot2 bridgeSlot = buildBridgeSlot(4, adSlot).build();
        OppoApiRequest apiRequest = createRequest(adSlot, bridgeSlot);
        // The request id passed to the engine is read from the same apiRequest that is encoded
        // into the body, so it always matches the id that was sent.
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(apiRequest)),
                AdResponseAdapter.class, OppoNativeAd.class, AdSlotTypeB.class, apiRequest.getRequestId(),
                adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<AdSlotTypeB, AdResponseAdapter>() {
                    @Override
                    public void onSuccess(List<AdSlotTypeB> ads) {
                        // The listener receives a new ArrayList copy, so it does not share the
                        // list object that the engine passed to onSuccess.
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(AdResponseAdapter dataProcess, int code, String message) {
                        // Only the code and the message reach the listener; the response object
                        // given to onError is not forwarded.
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Loads feed ads with slot type code 1 and maps the results to AdSlotTypeA.
     */
    @Override
    public void onAdClicked(Context context, AdRequest2 adSlot, @NonNull FeedAdLoadListener listener) {
        AdSlot2 bridgeSlot = buildBridgeSlot(1, adSlot).build();
        OppoApiRequest apiRequest = createRequest(adSlot, bridgeSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(apiRequest)),
                AdResponseAdapter.class, OppoNativeAd.class, AdSlotTypeA.class, apiRequest.getRequestId(),
                adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<AdSlotTypeA, AdResponseAdapter>() {
                    @Override
                    public void onSuccess(List<AdSlotTypeA> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(AdResponseAdapter dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Follows the same feed flow as onAdClicked but with slot type code 2.
     */
    @Override
    public void onAdClosed(Context context, AdRequest2 adSlot, @NonNull FeedAdLoadListener listener) {
        AdSlot2 bridgeSlot = buildBridgeSlot(2, adSlot).build();
        OppoApiRequest apiRequest = createRequest(adSlot, bridgeSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(apiRequest)),
                AdResponseAdapter.class, OppoNativeAd.class, AdSlotTypeA.class, apiRequest.getRequestId(),
                adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<AdSlotTypeA, AdResponseAdapter>() {
                    @Override
                    public void onSuccess(List<AdSlotTypeA> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(AdResponseAdapter dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses type code 1 like onAdClicked, but maps the results to AdSlotTypeD and reports to an
     * AdTimeoutListener; the timeOut argument is not passed to the request.
     */
    @Override
    public void onAdError(Context context, AdRequest2 adSlot, int timeOut, @NonNull AdTimeoutListener listener) {
        AdSlot2 bridgeSlot = buildBridgeSlot(1, adSlot).build();
        OppoApiRequest apiRequest = createRequest(adSlot, bridgeSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(apiRequest)),
                AdResponseAdapter.class, OppoNativeAd.class, AdSlotTypeD.class, apiRequest.getRequestId(),
                adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<AdSlotTypeD, AdResponseAdapter>() {
                    @Override
                    public void onSuccess(List<AdSlotTypeD> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(AdResponseAdapter dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses type code 4 like onAdShown, yet maps the results to AdSlotTypeA and reports to a feed
     * listener.
     */
    @Override
    public void onAdRewarded(Context context, AdRequest2 adSlot, @NonNull FeedAdLoadListener listener) {
        AdSlot2 bridgeSlot = buildBridgeSlot(4, adSlot).build();
        OppoApiRequest apiRequest = createRequest(adSlot, bridgeSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(apiRequest)),
                AdResponseAdapter.class, OppoNativeAd.class, AdSlotTypeA.class, apiRequest.getRequestId(),
                adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<AdSlotTypeA, AdResponseAdapter>() {
                    @Override
                    public void onSuccess(List<AdSlotTypeA> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(AdResponseAdapter dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses type code 6, maps the results to AdSlotTypeC and delivers them to a
     * RewardAdLoadListener2.
     */
    @Override
    public void onAdCompleted(Context context, AdRequest2 adSlot, @NonNull RewardAdLoadListener2 listener) {
        AdSlot2 bridgeSlot = buildBridgeSlot(6, adSlot).build();
        OppoApiRequest apiRequest = createRequest(adSlot, bridgeSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(apiRequest)),
                AdResponseAdapter.class, OppoNativeAd.class, AdSlotTypeC.class, apiRequest.getRequestId(),
                adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<AdSlotTypeC, AdResponseAdapter>() {
                    @Override
                    public void onSuccess(List<AdSlotTypeC> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(AdResponseAdapter dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Each load method above calls this once, and each call builds a new OppoApiRequest, so no
     * request object is reused between loads.
     */
    @Override
    public OppoApiRequest createRequest(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        return new OppoApiRequest(apiSlot, bridgeSlot);
    }

    @Override
    public String getBaseUrl() {
        return "https://uapi.ads.heytapmobi.com/union/ads/v1/api/adReq";
    }

    @Override
    public String getDebugUrl() {
        // Returns exactly the same address as getBaseUrl.
        return "https://uapi.ads.heytapmobi.com/union/ads/v1/api/adReq";
    }

    @Override
    public boolean isEnabled() {
        // Returns false on every call.
        return false;
    }
}
