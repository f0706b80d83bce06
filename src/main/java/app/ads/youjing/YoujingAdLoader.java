/*
 * An ad source that loads several ad formats over one bid endpoint, while isEnabled always reports
 * false. Each load method follows the same order. It first fails fast with the no-device-id error
 * when DeviceCheck finds no id. It then builds an AdSlot2 with a format code and creates a
 * YoujingBidRequest only to obtain a request id. Next it encodes a protobuf body from that id and
 * the API slot and posts it with ApiHttpEngine.postList. postList is given BidLoader and
 * BidNativeAd as its response classes and the ad model class to produce. Successful results reach
 * the listener as a fresh list, and failures forward their code and message unchanged.
 */
package app.ads.youjing;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import ad.bridge.AdSlot2;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.reward2.RewardAdLoadListener2;
import ad.splash3.AdTimeoutListener;
import ad.sdk.api.core.util.DeviceCheck;
import ad.config.callback.AdRequest2;
import app.ad.net.ApiHttpEngine;
import ad.source.BaseAdSource;
import app.ads.sdk.api.providers.youjing.bidding.BidLoader;
import app.ads.sdk.api.providers.youjing.bidding.BidNativeAd;
import ads.model.banner.BannerAdModel;
import ads.model.feed.FeedAdModel;
import ads.model.interstitial.InterstitialAdModel;
import ads.model.splash.SplashAdModel;
import ads.request.bid.BidRequestBuilder;
import app.core.ads.sdk.source.youjing.request.YoujingBidRequest;
import ad.config.constant.AdErrorCode;
import androidx.annotation.Nullable;

public class YoujingAdLoader extends BaseAdSource<YoujingBidRequest> {

    /**
     * cp is passed to BaseAdSource unchanged.
     */
    public YoujingAdLoader(String cp) {
        super(cp);
    }

    /**
     * Always false, whatever the configuration.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Uses format code 4 and delivers SplashAdModel results to the interstitial listener.
     */
    @Override
    public void onAdShown(Context context, AdRequest2 apiSlot, @NonNull InterstitialAdLoadListener listener) {
        // This check comes before any slot, request or body is built, so no network call happens
        // without a device id. The return keeps the error callback as the only callback in that
        // case.
        if (DeviceCheck.lacksDeviceId()) {

            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }

        AdSlot2 bridgeSlot = buildBridgeSlot(4, apiSlot).build();

        // Only the request's id is used from here on. The body below is encoded from that id and
        // apiSlot, not from the request object's own fields.
        YoujingBidRequest request = createRequest(apiSlot, bridgeSlot);

        // The id passed here is also passed to postList. This gives the encoded body and the
        // response handling the same request id.
        RequestBody bidBody = ApiHttpEngine.protobufBody(BidRequestBuilder.toBidRequestBytes(request.getRequestId(), apiSlot));

        // Posts to getRequestUrl() with headers built from both slots. The engine decodes the
        // reply using BidLoader and BidNativeAd and reports SplashAdModel instances through the
        // callback.
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, bridgeSlot), bidBody,
                BidLoader.class,
                BidNativeAd.class,
                SplashAdModel.class,
                request.getRequestId(), apiSlot, bridgeSlot, new ApiHttpEngine.ListCallback<SplashAdModel, BidLoader>() {
                    @Override
                    public void onSuccess(List<SplashAdModel> ads) {
                        // Copies the engine's list into a new ArrayList, so the listener never
                        // holds the same list object the engine returned.
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(BidLoader dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses format code 1 and passes BannerAdModel results to the feed listener's onAdLoad.
     */
    @Override
    public void onAdClicked(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        if (DeviceCheck.lacksDeviceId()) {

            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }

        AdSlot2 bridgeSlot = buildBridgeSlot(1, apiSlot).build();

        YoujingBidRequest request = createRequest(apiSlot, bridgeSlot);

        // Encoded the same way as in every other load method: the request id plus the API slot,
        // wrapped by ApiHttpEngine.protobufBody.
        RequestBody bidBody = ApiHttpEngine.protobufBody(BidRequestBuilder.toBidRequestBytes(request.getRequestId(), apiSlot));

        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, bridgeSlot), bidBody,
                BidLoader.class,
                BidNativeAd.class,
                BannerAdModel.class,
                request.getRequestId(), apiSlot, bridgeSlot, new ApiHttpEngine.ListCallback<BannerAdModel, BidLoader>() {
                    @Override
                    public void onSuccess(List<BannerAdModel> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(BidLoader dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses format code 2, with the same banner models and feed listener as onAdClicked. Only the
     * code given to buildBridgeSlot differs.
     */
    @Override
    public void onAdClosed(Context context, AdRequest2 apiSlot, @Nullable FeedAdLoadListener listener) {
        if (DeviceCheck.lacksDeviceId()) {

            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }

        AdSlot2 bridgeSlot = buildBridgeSlot(2, apiSlot).build();
        YoujingBidRequest request = createRequest(apiSlot, bridgeSlot);

        RequestBody bidBody = ApiHttpEngine.protobufBody(BidRequestBuilder.toBidRequestBytes(request.getRequestId(), apiSlot));

        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, bridgeSlot), bidBody,
                BidLoader.class,
                BidNativeAd.class,
                BannerAdModel.class,
                request.getRequestId(), apiSlot, bridgeSlot, new ApiHttpEngine.ListCallback<BannerAdModel, BidLoader>() {
                    @Override
                    public void onSuccess(List<BannerAdModel> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(BidLoader dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses format code 1, like onAdClicked, but requests InterstitialAdModel results and reports
     * them to the timeout listener.
     */
    @Override
    public void onAdError(Context context, AdRequest2 apiSlot, int timeOut, @Nullable AdTimeoutListener listener) {
        if (DeviceCheck.lacksDeviceId()) {

            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }

        AdSlot2 bridgeSlot = buildBridgeSlot(1, apiSlot).build();
        YoujingBidRequest request = createRequest(apiSlot, bridgeSlot);

        RequestBody bidBody = ApiHttpEngine.protobufBody(BidRequestBuilder.toBidRequestBytes(request.getRequestId(), apiSlot));

        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, bridgeSlot), bidBody,
                BidLoader.class,
                BidNativeAd.class,
                InterstitialAdModel.class,
                request.getRequestId(), apiSlot, bridgeSlot, new ApiHttpEngine.ListCallback<InterstitialAdModel, BidLoader>() {
                    @Override
                    public void onSuccess(List<InterstitialAdModel> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(BidLoader dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses format code 4, the same as onAdShown, but returns BannerAdModel results to a feed
     * listener.
     */
    @Override
    public void onAdRewarded(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        if (DeviceCheck.lacksDeviceId()) {

            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        AdSlot2 bridgeSlot = buildBridgeSlot(4, apiSlot).build();
        YoujingBidRequest request = createRequest(apiSlot, bridgeSlot);

        RequestBody bidBody = ApiHttpEngine.protobufBody(BidRequestBuilder.toBidRequestBytes(request.getRequestId(), apiSlot));

        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, bridgeSlot), bidBody,
                BidLoader.class,
                BidNativeAd.class,
                BannerAdModel.class,
                request.getRequestId(), apiSlot, bridgeSlot, new ApiHttpEngine.ListCallback<BannerAdModel, BidLoader>() {
                    @Override
                    public void onSuccess(List<BannerAdModel> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(BidLoader dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses format code 6 and requests FeedAdModel results. This is the only method that reports
     * success through onAdCached rather than onAdLoad.
     */
    @Override
    public void onAdCompleted(Context context, AdRequest2 apiSlot, @NonNull RewardAdLoadListener2 listener) {
        if (DeviceCheck.lacksDeviceId()) {

            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }

        AdSlot2 bridgeSlot = buildBridgeSlot(6, apiSlot).build();
        YoujingBidRequest request = createRequest(apiSlot, bridgeSlot);

        RequestBody bidBody = ApiHttpEngine.protobufBody(BidRequestBuilder.toBidRequestBytes(request.getRequestId(), apiSlot));

        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, bridgeSlot), bidBody,
                BidLoader.class,
                BidNativeAd.class,
                FeedAdModel.class,
                request.getRequestId(), apiSlot, bridgeSlot, new ApiHttpEngine.ListCallback<FeedAdModel, BidLoader>() {
                    @Override
                    public void onSuccess(List<FeedAdModel> ads) {
                        // The reward listener receives its own copy of the engine's list through
                        // onAdCached.
                        listener.onAdCached(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(BidLoader dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Returns a fixed endpoint, with getDebugUrl as its counterpart. Both are plain strings, so
     * changing endpoints means changing these returns.
     */
    @Override
    public String getBaseUrl() {
        return "http://t.youjingnetwork.com/a/pb";
    }

    @Override
    public String getDebugUrl() {
        return "http://i.youjingnetwork.com/a/pb";
    }

    /**
     * Creates a new request on every load call. Because the id is fixed at construction, each load
     * gets its own request id, and concurrent loads never share one.
     */
    @Override
    public YoujingBidRequest createRequest(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        return new YoujingBidRequest(apiSlot, bridgeSlot);
    }
}
