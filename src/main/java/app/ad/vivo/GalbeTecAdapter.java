/*
 * Loads ads from one HTTP endpoint for several ad formats, all by the same path. Each entry point
 * builds a bridge slot tagged with a small integer type. createRequest wraps the API slot and that
 * bridge slot in a BidRequest. The request is JSON-encoded and posted through
 * ApiHttpEngine.postList. The reply is parsed through NativeFeedAdAdapter and NativeFeedAd into a
 * list of one bid class, which goes to the caller's listener. Errors go to the same listener as a
 * code and message. The source reports itself disabled, and its base and debug URLs are identical.
 */
package app.ad.vivo;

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
import app.ads.sdk.core.util.RequestEncoder;
import app.ad.net.ApiHttpEngine;
import ad.source.BaseAdSource;
import app.ads.bid.request.BidRequest;
import app.ad.vivo.response.NativeFeedAd;
import app.ad.vivo.response.NativeFeedAdAdapter;
import app.ads.bid.banner.BannerBid;
import app.ads.bid.feed.FeedBid;
import app.ads.bid.reward.RewardBid;
import app.ads.bid.splash.SplashBid;

/**
 * The type argument BidRequest fixes what createRequest returns and what every loader encodes and
 * posts.
 */
public class GalbeTecAdapter extends BaseAdSource<BidRequest> {

    @Override
    public String getBaseUrl(){
        // The same endpoint string as getDebugUrl, so the two getters cannot diverge unless both
        // are edited.
        return "https://uapi-ads.vivo.com.cn/u/api/v1/reqAd";
    }

    @Override
    public String getDebugUrl(){
        return "https://uapi-ads.vivo.com.cn/u/api/v1/reqAd";
    }

    @Override
    public boolean isEnabled(){
        // Unconditionally false; no field or argument can switch this source on.
        return false;
    }

    public GalbeTecAdapter(String sourceName){
        // The name goes straight to BaseAdSource; this class keeps no state of its own, so loaders
        // can run concurrently without shared fields.
        super(sourceName);
    }

    @Override
    public void onAdShown(Context context, AdRequest2 apiSlot, @NonNull InterstitialAdLoadListener listener) {
        // The bridge slot is built first because both createRequest and buildHeaders need it. This
        // loader uses slot type 4 and parses the reply as SplashBid.
        AdSlot2 bridgeSlot = buildBridgeSlot(4, apiSlot).build();
        BidRequest request = createRequest(apiSlot, bridgeSlot);
        // The arguments are the response wrapper class, the per-ad class and the target bid class.
        // The request id taken from the encoded request ties the reply back to this call, and both
        // slots are passed through for the engine's use.
        ApiHttpEngine.postList(
                context,
                getRequestUrl(),
                buildHeaders(apiSlot, bridgeSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeFeedAdAdapter.class,
                NativeFeedAd.class,
                SplashBid.class,
                request.getRequestId(),
                apiSlot,
                bridgeSlot,
                new ApiHttpEngine.ListCallback<SplashBid, NativeFeedAdAdapter>() {
                    @Override
                    public void onSuccess(List<SplashBid> ads) {
                        // The listener receives a fresh ArrayList copy of the parsed bids rather
                        // than the engine's own list.
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(NativeFeedAdAdapter galbeTecResponse, int code, String msg) {
                        // Only the code and message reach the listener; the parsed error response
                        // object is dropped here.
                        listener.onError(code, msg);
                    }
                }
        );
    }

    @Override
    public void onAdClicked(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        // Slot type 1, with the reply parsed as FeedBid; otherwise identical to onAdShown.
        AdSlot2 bridgeSlot = buildBridgeSlot(1, apiSlot).build();
        BidRequest request = createRequest(apiSlot, bridgeSlot);
        ApiHttpEngine.postList(
                context,
                getRequestUrl(),
                buildHeaders(apiSlot, bridgeSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeFeedAdAdapter.class,
                NativeFeedAd.class,
                FeedBid.class,
                request.getRequestId(),
                apiSlot,
                bridgeSlot,
                new ApiHttpEngine.ListCallback<FeedBid, NativeFeedAdAdapter>() {
                    @Override
                    public void onSuccess(List<FeedBid> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(NativeFeedAdAdapter galbeTecResponse, int code, String msg) {
                        listener.onError(code, msg);
                    }
                }
        );
    }

    @Override
    public void onAdClosed(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        // Slot type 2; apart from that number this matches onAdClicked, including FeedBid parsing
        // and the feed listener.
        AdSlot2 bridgeSlot = buildBridgeSlot(2, apiSlot).build();
        BidRequest request = createRequest(apiSlot, bridgeSlot);
        ApiHttpEngine.postList(
                context,
                getRequestUrl(),
                buildHeaders(apiSlot, bridgeSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeFeedAdAdapter.class,
                NativeFeedAd.class,
                FeedBid.class,
                request.getRequestId(),
                apiSlot,
                bridgeSlot,
                new ApiHttpEngine.ListCallback<FeedBid, NativeFeedAdAdapter>() {
                    @Override
                    public void onSuccess(List<FeedBid> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(NativeFeedAdAdapter galbeTecResponse, int code, String msg) {
                        listener.onError(code, msg);
                    }
                }
        );
    }

    @Override
    public void onAdError(Context context, AdRequest2 apiSlot, int timeOut, @NonNull AdTimeoutListener listener) {
        // Uses slot type 1 like onAdClicked, but parses the reply as RewardBid and reports it to
        // an AdTimeoutListener.
        AdSlot2 bridgeSlot = buildBridgeSlot(1, apiSlot).build();
        BidRequest request = createRequest(apiSlot, bridgeSlot);
        ApiHttpEngine.postList(
                context,
                getRequestUrl(),
                buildHeaders(apiSlot, bridgeSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeFeedAdAdapter.class,
                NativeFeedAd.class,
                RewardBid.class,
                request.getRequestId(),
                apiSlot,
                bridgeSlot,
                new ApiHttpEngine.ListCallback<RewardBid, NativeFeedAdAdapter>() {
                    @Override
                    public void onSuccess(List<RewardBid> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(NativeFeedAdAdapter galbeTecResponse, int code, String msg) {
                        listener.onError(code, msg);
                    }
                }
        );
    }

    @Override
    public void onAdRewarded(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        // Uses slot type 4 like onAdShown, but the reply is parsed as FeedBid instead of SplashBid
        // and goes to a feed listener.
        AdSlot2 bridgeSlot = buildBridgeSlot(4, apiSlot).build();
        BidRequest request = createRequest(apiSlot, bridgeSlot);
        ApiHttpEngine.postList(
                context,
                getRequestUrl(),
                buildHeaders(apiSlot, bridgeSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeFeedAdAdapter.class,
                NativeFeedAd.class,
                FeedBid.class,
                request.getRequestId(),
                apiSlot,
                bridgeSlot,
                new ApiHttpEngine.ListCallback<FeedBid, NativeFeedAdAdapter>() {

                    @Override
                    public void onSuccess(List<FeedBid> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(NativeFeedAdAdapter galbeTecResponse, int code, String msg) {
                        listener.onError(code, msg);
                    }
                }
        );
    }

    @Override
    public void onAdCompleted(Context context, AdRequest2 apiSlot, @NonNull RewardAdLoadListener2 listener) {
        // Slot type 6, with the reply parsed as BannerBid and delivered to a
        // RewardAdLoadListener2.
        AdSlot2 bridgeSlot = buildBridgeSlot(6, apiSlot).build();
        BidRequest request = createRequest(apiSlot, bridgeSlot);
        ApiHttpEngine.postList(
                context,
                getRequestUrl(),
                buildHeaders(apiSlot, bridgeSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeFeedAdAdapter.class,
                NativeFeedAd.class,
                BannerBid.class,
                request.getRequestId(),
                apiSlot,
                bridgeSlot,
                new ApiHttpEngine.ListCallback<BannerBid, NativeFeedAdAdapter>() {
                    @Override
                    public void onSuccess(List<BannerBid> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(NativeFeedAdAdapter galbeTecResponse, int code, String msg) {
                        listener.onError(code, msg);
                    }
                }
        );
    }

    @Override
    public BidRequest createRequest(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        return new BidRequest(apiSlot, bridgeSlot);
    }
}
