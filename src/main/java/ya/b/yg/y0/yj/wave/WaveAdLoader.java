/*
 * Turns each BaseAdSource callback into an ad fetch, whatever the method's name. Each one builds a
 * bridge slot with a fixed number, wraps it with the caller's AdRequest2 in a BidRequest, encodes
 * that as a JSON body and posts it with ApiHttpEngine.postList to getRequestUrl(). The engine is
 * given ZyghBidSlot and ZyghBidAd plus one of four VariantXRequest result types picked per method.
 * The resulting list is copied and handed to the listener, while failures pass on only the code
 * and message. No state is kept between calls.
 */
package ya.b.yg.y0.yj.wave;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.AdSlot2;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.reward2.RewardAdLoadListener2;
import ad.splash3.AdTimeoutListener;
import app.ads.sdk.core.util.RequestEncoder;
import ad.config.callback.AdRequest2;
import app.ad.net.ApiHttpEngine;
import ad.source.BaseAdSource;
import app.ads.bid.request2.BidRequest;
import app.nortavel.bid.ZyghBidAd;
import app.nortavel.bid.ZyghBidSlot;
import app.ads.variant.four.VariantFourRequest;
import app.ads.variant.one.VariantOneRequest;
import app.ads.variant.three.VariantThreeRequest;
import app.ads.variant.two.VariantTwoRequest;

/**
 * Ad source that loads ads from the Wave ad platform.
 */
public class WaveAdLoader extends BaseAdSource<BidRequest> {

    /**
     * The cp string goes straight to BaseAdSource. This class adds no fields, so every load call
     * below stands alone.
     */
    public WaveAdLoader(String cp) {
        super(cp);
    }

    /**
     * Loads interstitial ads despite the name: bridge slot number 4, with results parsed as
     * VariantTwoRequest and delivered through onAdLoad.
     */
    @Override
    public void onAdShown(Context context, AdRequest2 adSlot, @NonNull final InterstitialAdLoadListener listener) {
        // build() runs at once, so a single AdSlot2 instance feeds the BidRequest, the headers and
        // the engine call alike.
        AdSlot2 bridgeSlot = buildBridgeSlot(4, adSlot).build();
        // Built before the post so that its request id can be passed to the engine. createRequest
        // is an override point, so changing it alters the body sent by every load method here.
        BidRequest request = createRequest(adSlot, bridgeSlot);
        // The body is the encoded BidRequest wrapped as JSON. The headers are built from the same
        // adSlot and bridgeSlot, so both describe one request.
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                ZyghBidSlot.class, ZyghBidAd.class, VariantTwoRequest.class, request.getRequestId(),
                adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<VariantTwoRequest, ZyghBidSlot>() {
                    @Override
                    public void onSuccess(List<VariantTwoRequest> ads) {
                        // Copies into a fresh ArrayList for the listener. ads must be non-null
                        // here, because the ArrayList copy constructor throws on null.
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(ZyghBidSlot dataProcess, int code, String message) {
                        // Only the code and message are passed on. The ZyghBidSlot from the
                        // failed call is dropped.
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Feed load with bridge slot 1. It shares the VariantOneRequest result type with onAdClosed
     * and onAdRewarded, which differ from it only in their slot numbers, 2 and 4.
     */
    @Override
    public void onAdClicked(Context context, AdRequest2 adSlot, @NonNull final FeedAdLoadListener listener) {
        AdSlot2 bridgeSlot = buildBridgeSlot(1, adSlot).build();
        BidRequest request = createRequest(adSlot, bridgeSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                ZyghBidSlot.class, ZyghBidAd.class, VariantOneRequest.class, request.getRequestId(),
                adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<VariantOneRequest, ZyghBidSlot>() {
                    @Override
                    public void onSuccess(List<VariantOneRequest> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(ZyghBidSlot dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdClosed(Context context, AdRequest2 adSlot, @NonNull final FeedAdLoadListener listener) {
        // Slot 2 is used only here, so this is the one feed request the service can tell apart by
        // number from onAdClicked and onAdRewarded.
        AdSlot2 bridgeSlot = buildBridgeSlot(2, adSlot).build();
        BidRequest request = createRequest(adSlot, bridgeSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                ZyghBidSlot.class, ZyghBidAd.class, VariantOneRequest.class, request.getRequestId(),
                adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<VariantOneRequest, ZyghBidSlot>() {
                    @Override
                    public void onSuccess(List<VariantOneRequest> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(ZyghBidSlot dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses slot 1 like onAdClicked but parses into VariantFourRequest and reports to an
     * AdTimeoutListener.
     */
    @Override
    public void onAdError(Context context, AdRequest2 adSlot, int timeOut, @NonNull final AdTimeoutListener listener) {
        AdSlot2 bridgeSlot = buildBridgeSlot(1, adSlot).build();
        BidRequest request = createRequest(adSlot, bridgeSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                ZyghBidSlot.class, ZyghBidAd.class, VariantFourRequest.class, request.getRequestId(),
                adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<VariantFourRequest, ZyghBidSlot>() {
                    @Override
                    public void onSuccess(List<VariantFourRequest> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(ZyghBidSlot dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Same slot number 4 as onAdShown but with the feed result type VariantOneRequest, so the slot
     * number alone does not decide the parsed type.
     */
    @Override
    public void onAdRewarded(Context context, AdRequest2 adSlot, @NonNull final FeedAdLoadListener listener) {
        AdSlot2 bridgeSlot = buildBridgeSlot(4, adSlot).build();
        BidRequest request = createRequest(adSlot, bridgeSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                ZyghBidSlot.class, ZyghBidAd.class, VariantOneRequest.class, request.getRequestId(),
                adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<VariantOneRequest, ZyghBidSlot>() {
                    @Override
                    public void onSuccess(List<VariantOneRequest> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(ZyghBidSlot dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * The only method that sends slot 6, and the only one whose success is reported through
     * onAdCached instead of onAdLoad.
     */
    @Override
    public void onAdCompleted(Context context, AdRequest2 adSlot, @NonNull final RewardAdLoadListener2 listener) {
        AdSlot2 bridgeSlot = buildBridgeSlot(6, adSlot).build();
        BidRequest request = createRequest(adSlot, bridgeSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                ZyghBidSlot.class, ZyghBidAd.class, VariantThreeRequest.class, request.getRequestId(),
                adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<VariantThreeRequest, ZyghBidSlot>() {
                    @Override
                    public void onSuccess(List<VariantThreeRequest> ads) {
                        listener.onAdCached(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(ZyghBidSlot dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Joins both slots into one BidRequest. Every load method encodes this object as its request
     * body and reads its request id.
     */
    @Override
    public BidRequest createRequest(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        return new BidRequest(apiSlot, bridgeSlot);
    }

    @Override
    public String getBaseUrl() {
        return "http://prod.wavedsp.tech/wave/get_ads";
    }

    /**
     * Returns the same value as getBaseUrl, so choosing between the two does not change the host
     * that is called.
     */
    @Override
    public String getDebugUrl() {
        return "http://prod.wavedsp.tech/wave/get_ads";
    }

    /**
     * Hard-coded false, independent of any slot, request or URL state.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }
}
