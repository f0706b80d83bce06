/*
 * An ad source that posts JSON ad requests to one fixed endpoint and hands the parsed ads to
 * format-specific listeners. Every load method follows the same order. It stops with the
 * no-device-id error if DeviceCheck reports none. Otherwise it builds an AdSlot2 from a numeric
 * slot kind and the caller's AdRequest2, wraps both in a KDXFApiRequest through createRequest,
 * takes headers from buildHeaders, encodes the request to JSON and posts it with
 * ApiHttpEngine.postList. The engine parses the reply with KdxfResponseHandler and KdxfNativeAd
 * and builds the result class each method names. It then calls back with either the ads or an
 * error code and message.
 */
package com.torbevo.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.thirdparty.api.partener.kdxf.request.KDXFApiRequest;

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
import app.ad.sdk.core.source.kdxf.api.KdxfResponseHandler;
import ad.kdxf.KdxfNativeAd;
import app.ad.sdk.core.source.kdxf.api.banner2.Banner2Ad;
import app.ad.sdk.core.source.kdxf.api.interaction.InteractionAdImpl;
import app.ad.sdk.core.source.kdxf.api.video.VideoAd;
import app.ad.sdk.core.source.kdxf.api.splash.SplashAdImpl;
import ad.sdk.api.core.util.DeviceCheck;
import app.ads.sdk.core.util.RequestEncoder;
import ad.config.constant.AdErrorCode;
import androidx.annotation.Nullable;

/**
 * Typed on KDXFApiRequest, the request class that createRequest returns and the load methods
 * encode.
 */
public class KdxfAdLoader extends BaseAdSource<KDXFApiRequest> {
    /**
     * Passes codeId to the base source unchanged.
     */
    public KdxfAdLoader(String codeId) {
        super(codeId);
    }

    @Override
    public boolean isEnabled() {
        // Reports the source as disabled unconditionally.
        return false;
    }

    @Override
    public String getBaseUrl() {
        return "https://mt.voiceads.cn/c/req";
    }

    @Override
    public String getDebugUrl() {
        // The same string as getBaseUrl, so either URL choice reaches one address.
        return "https://mt.voiceads.cn/c/req";
    }

    @Override
    public void onAdShown(Context context, AdRequest2 apiSlot, @NonNull InterstitialAdLoadListener callback) {
        // Checked before a slot or request is built, so no request goes out without a device id.
        if (DeviceCheck.lacksDeviceId()) {
            callback.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        // Slot kind 4, the same kind onAdRewarded uses. Here the results are built as SplashAdImpl
        // and handed to the interstitial listener.
        AdSlot2 slot = buildBridgeSlot(4, apiSlot).build();
        KDXFApiRequest request = createRequest(apiSlot, slot);

        String url = getRequestUrl();
        Map<String, String> headers = buildHeaders(apiSlot, slot);
        String json = RequestEncoder.encode(request);
        RequestBody body = ApiHttpEngine.jsonBody(json);
        // The request id comes from the same request object that was encoded into the body. The
        // three classes passed are the response handler, the native ad type and the result type.
        ApiHttpEngine.postList(context, url, headers, body, KdxfResponseHandler.class, KdxfNativeAd.class, SplashAdImpl.class, request.getRequestId(), apiSlot, slot, new ApiHttpEngine.ListCallback<SplashAdImpl, KdxfResponseHandler>() {
            @Override
            public void onSuccess(List<SplashAdImpl> ads) {
                // Copies the engine's list into a new ArrayList before handing it to the listener.
                callback.onAdLoad(new ArrayList<>(ads));
            }

            @Override
            public void onError(KdxfResponseHandler dataProcess, int err, String msg) {
                // Forwards only the error code and message; the handler argument is dropped.
                callback.onError(err, msg);
            }
        });
    }

    @Override
    public void onAdClicked(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener callback) {
        if (DeviceCheck.lacksDeviceId()) {
            callback.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        // Slot kind 1 with Banner2Ad results for a feed listener.
        AdSlot2 slot = buildBridgeSlot(1, apiSlot).build();
        KDXFApiRequest request = createRequest(apiSlot, slot);

        String url = getRequestUrl();
        Map<String, String> headers = buildHeaders(apiSlot, slot);
        String json = RequestEncoder.encode(request);
        RequestBody body = ApiHttpEngine.jsonBody(json);
        ApiHttpEngine.postList(context, url, headers, body, KdxfResponseHandler.class, KdxfNativeAd.class, Banner2Ad.class, request.getRequestId(), apiSlot, slot, new ApiHttpEngine.ListCallback<Banner2Ad, KdxfResponseHandler>() {
            @Override
            public void onSuccess(List<Banner2Ad> ads) {
                callback.onAdLoad(new ArrayList<>(ads));
            }

            @Override
            public void onError(KdxfResponseHandler dataProcess, int err, String msg) {
                callback.onError(err, msg);
            }
        });
    }

    @Override
    public void onAdClosed(Context context, AdRequest2 apiSlot, @Nullable FeedAdLoadListener callback) {
        // The callback is marked nullable, so it is checked here and in the callbacks below.
        if (DeviceCheck.lacksDeviceId()) {
            if (callback != null) callback.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        // Slot kind 2 with the same Banner2Ad result class as onAdClicked; only the slot kind
        // differs.
        AdSlot2 slot = buildBridgeSlot(2, apiSlot).build();
        KDXFApiRequest request = createRequest(apiSlot, slot);

        String url = getRequestUrl();
        Map<String, String> headers = buildHeaders(apiSlot, slot);
        String json = RequestEncoder.encode(request);
        RequestBody body = ApiHttpEngine.jsonBody(json);
        ApiHttpEngine.postList(context, url, headers, body, KdxfResponseHandler.class, KdxfNativeAd.class, Banner2Ad.class, request.getRequestId(), apiSlot, slot, new ApiHttpEngine.ListCallback<Banner2Ad, KdxfResponseHandler>() {
            @Override
            public void onSuccess(List<Banner2Ad> ads) {
                // With a null listener the request is still sent and its result is discarded.
                if (callback != null) callback.onAdLoad(new ArrayList<>(ads));
            }

            @Override
            public void onError(KdxfResponseHandler dataProcess, int err, String msg) {
                if (callback != null) callback.onError(err, msg);
            }
        });
    }

    @Override
    public void onAdError(Context context, AdRequest2 apiSlot, int adCount, @Nullable AdTimeoutListener callback) {
        // The same nullable listener applies here.
        if (DeviceCheck.lacksDeviceId()) {
            if (callback != null) callback.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        // Video uses slot kind 1, the same as banner. Only the result class VideoAd sets it
        // apart.
        AdSlot2 slot = buildBridgeSlot(1, apiSlot).build();
        KDXFApiRequest request = createRequest(apiSlot, slot);

        String url = getRequestUrl();
        Map<String, String> headers = buildHeaders(apiSlot, slot);
        String json = RequestEncoder.encode(request);
        RequestBody body = ApiHttpEngine.jsonBody(json);
        // Results are built as VideoAd and delivered to the timeout listener; adCount is not read
        // here.
        ApiHttpEngine.postList(context, url, headers, body, KdxfResponseHandler.class, KdxfNativeAd.class, VideoAd.class, request.getRequestId(), apiSlot, slot, new ApiHttpEngine.ListCallback<VideoAd, KdxfResponseHandler>() {
            @Override
            public void onSuccess(List<VideoAd> ads) {
                if (callback != null) callback.onAdLoad(new ArrayList<>(ads));
            }

            @Override
            public void onError(KdxfResponseHandler dataProcess, int err, String msg) {
                if (callback != null) callback.onError(err, msg);
            }
        });
    }

    @Override
    public void onAdRewarded(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener callback) {
        if (DeviceCheck.lacksDeviceId()) {
            callback.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        // Slot kind 4, as in onAdShown, but with a feed listener instead of an interstitial one.
        AdSlot2 slot = buildBridgeSlot(4, apiSlot).build();
        KDXFApiRequest request = createRequest(apiSlot, slot);
        String url = getRequestUrl();
        Map<String, String> headers = buildHeaders(apiSlot, slot);
        String json = RequestEncoder.encode(request);
        RequestBody body = ApiHttpEngine.jsonBody(json);
        // Feed results are parsed as Banner2Ad, the same class the banner loads use.
        ApiHttpEngine.postList(context, url, headers, body, KdxfResponseHandler.class, KdxfNativeAd.class, Banner2Ad.class, request.getRequestId(), apiSlot, slot, new ApiHttpEngine.ListCallback<Banner2Ad, KdxfResponseHandler>() {
            @Override
            public void onSuccess(List<Banner2Ad> ads) {
                callback.onAdLoad(new ArrayList<>(ads));
            }

            @Override
            public void onError(KdxfResponseHandler dataProcess, int err, String msg) {
                callback.onError(err, msg);
            }
        });
    }

    @Override
    public void onAdCompleted(Context context, AdRequest2 apiSlot, @NonNull RewardAdLoadListener2 callback) {
        if (DeviceCheck.lacksDeviceId()) {
            callback.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        // Slot kind 6, whose results are built as InteractionAdImpl.
        AdSlot2 slot = buildBridgeSlot(6, apiSlot).build();
        KDXFApiRequest request = createRequest(apiSlot, slot);
        String url = getRequestUrl();
        Map<String, String> headers = buildHeaders(apiSlot, slot);
        String json = RequestEncoder.encode(request);
        RequestBody body = ApiHttpEngine.jsonBody(json);
        ApiHttpEngine.postList(context, url, headers, body, KdxfResponseHandler.class, KdxfNativeAd.class, InteractionAdImpl.class, request.getRequestId(), apiSlot, slot, new ApiHttpEngine.ListCallback<InteractionAdImpl, KdxfResponseHandler>() {
            @Override
            public void onSuccess(List<InteractionAdImpl> ads) {
                // Success goes through onAdCached, not onAdLoad as in the other load methods.
                callback.onAdCached(new ArrayList<>(ads));
            }

            @Override
            public void onError(KdxfResponseHandler dataProcess, int err, String msg) {
                callback.onError(err, msg);
            }
        });
    }

    @Override
    public Map<String, String> buildHeaders(AdRequest2 apiSlot, AdSlot2 slot) {
        /**
         *
         * Content-Type: application/json; charset=UTF-8
         *
         * */
        Map<String, String> headers = new HashMap<>();
        // A new map is made on each call, so each request owns its header map.
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return headers;
    }

    @Override
    public KDXFApiRequest createRequest(AdRequest2 apiSlot, AdSlot2 slot) {
        // Builds a new request on each load from both the caller's request and the built slot.
        return new KDXFApiRequest(apiSlot, slot);
    }
}
