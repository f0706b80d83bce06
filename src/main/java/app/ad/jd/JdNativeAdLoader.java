/*
 * Loads ads of several formats from one HTTP endpoint by posting a gzip-compressed binary request
 * and passing the parsed list to the caller's listener. Every load method follows the same path:
 * it stops early when the device has no identifier, builds a bridge slot with a format number,
 * creates a request object, serializes the slot into bytes, gzips them and hands everything to
 * ApiHttpEngine.postList. The load methods differ only in the format number, the ad data class
 * parsed and the listener type. buildHeaders and createRequest supply the parts they all share.
 */
package app.ad.jd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.thirdparty.api.partener.jd.response.JDApiNativeAdObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import ad.config.callback.AdRequest2;
import ad.bridge.AdSlot2;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.source.BaseAdSource;
import app.ad.net.ApiHttpEngine;
import app.ad.tgssp.request.TgSspAdRequest;
import app.ad.tgssp.request.TgSspRequestFactory;
import app.ad.tgssp.response.TgSspResponse;
import app.ad.tgssp.response.banner.TgSspBannerAdData;
import app.ad.tgssp.response.feed.TgSspFeedAdData;
import app.ad.tgssp.response.video.TgSspVideoAdData;
import ad.splash3.AdTimeoutListener;
import ad.sdk.api.core.util.DeviceCheck;
import ad.config.constant.AdErrorCode;
import androidx.annotation.Nullable;

/**
 * isEnabled reports false, but none of the load methods here checks that flag themselves.
 */
public class JdNativeAdLoader extends BaseAdSource<TgSspAdRequest> {
    public JdNativeAdLoader(String cp) {super(cp);}

    @Override
    public String getBaseUrl() {
        return "https://open-rmp.jd.com/open_api/2.0/rmp/device/res_pos_show";
    }

    @Override
    public String getDebugUrl() {
        // Returns the same address as getBaseUrl.
        return "https://open-rmp.jd.com/open_api/2.0/rmp/device/res_pos_show";
    }

    @Override
    public boolean isEnabled() {
        // Always false, so any caller that checks this before loading will skip this source.
        return false;
    }

    @Override
    public void onAdShown(Context context, AdRequest2 adSlot, @NonNull InterstitialAdLoadListener listener) {
        // Without a device id no request is built or sent; the listener gets the no-device-id code
        // at once, on the calling thread.
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        // Format number 4 goes to the bridge slot builder; onAdRewarded uses the same number, and
        // the other load methods pass 1 or 2.
        AdSlot2 bridgeSlot = buildBridgeSlot(4, adSlot).build();
        // The request object is used here only for the request id handed to postList; the body
        // bytes come from the factory and are built from adSlot alone.
        TgSspAdRequest request = createRequest(adSlot, bridgeSlot);
        byte[] requestBytes = TgSspRequestFactory.buildRequestBytes(adSlot);
        // octetBody wraps the raw bytes and gzipBody then compresses that body, which matches the
        // Content-Type and Content-Encoding headers from buildHeaders.
        RequestBody body = ApiHttpEngine.gzipBody(ApiHttpEngine.octetBody(requestBytes));
        // postList takes the response class, the native ad class and the target ad class, and
        // reports back through the callback; here the ads are parsed as feed data.
        ApiHttpEngine.postList(
                context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot),
                body, TgSspResponse.class, JDApiNativeAdObj.class,
                TgSspFeedAdData.class, request.getRequestId(), adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<TgSspFeedAdData, TgSspResponse>() {
                    @Override
                    public void onSuccess(List<TgSspFeedAdData> ads) {
                        // The ads are copied into a new ArrayList, so the listener holds a list
                        // separate from the one postList passed in.
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(TgSspResponse dataProcess, int code, String message) {
                        // The parsed response object is dropped; only the code and message reach
                        // the listener.
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdClicked(Context context, AdRequest2 adSlot, @NonNull FeedAdLoadListener listener) {
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        // Format number 1, with results parsed as banner data for a listener that must not be
        // null.
        AdSlot2 bridgeSlot = buildBridgeSlot(1,adSlot).build();
        TgSspAdRequest request = createRequest(adSlot, bridgeSlot);
        byte[] requestBytes = TgSspRequestFactory.buildRequestBytes(adSlot);
        RequestBody body = ApiHttpEngine.gzipBody(ApiHttpEngine.octetBody(requestBytes));
        ApiHttpEngine.postList(
                context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot),
                body, TgSspResponse.class, JDApiNativeAdObj.class,
                TgSspBannerAdData.class, request.getRequestId(), adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<TgSspBannerAdData, TgSspResponse>() {
                    @Override
                    public void onSuccess(List<TgSspBannerAdData> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(TgSspResponse dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdClosed(Context context, AdRequest2 adSlot, @Nullable FeedAdLoadListener listener) {
        if (DeviceCheck.lacksDeviceId()) {
            // This listener may be null, so every call to it is guarded; a missing device id with
            // a null listener ends without any report.
            if (listener != null) listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        // Format number 2 is used only by this method; results are parsed as banner data.
        AdSlot2 bridgeSlot = buildBridgeSlot(2,adSlot).build();
        TgSspAdRequest request = createRequest(adSlot, bridgeSlot);
        byte[] requestBytes = TgSspRequestFactory.buildRequestBytes(adSlot);
        RequestBody body = ApiHttpEngine.gzipBody(ApiHttpEngine.octetBody(requestBytes));
        ApiHttpEngine.postList(
                context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot),
                body, TgSspResponse.class, JDApiNativeAdObj.class,
                TgSspBannerAdData.class, request.getRequestId(), adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<TgSspBannerAdData, TgSspResponse>() {
                    @Override
                    public void onSuccess(List<TgSspBannerAdData> ads) {
                        if (listener != null) listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(TgSspResponse dataProcess, int code, String message) {
                        if (listener != null) listener.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdError(Context context, AdRequest2 adSlot, int timeOut, @Nullable AdTimeoutListener listener) {
        // The listener is marked nullable, so it is checked before each call on this path and in
        // both callbacks.
        if (DeviceCheck.lacksDeviceId()) {
            if (listener != null) listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        // Format number 1, as in onAdClicked, but results are parsed as video data for a timeout
        // listener.
        AdSlot2 bridgeSlot = buildBridgeSlot(1,adSlot).build();
        TgSspAdRequest request = createRequest(adSlot, bridgeSlot);
        byte[] requestBytes = TgSspRequestFactory.buildRequestBytes(adSlot);
        RequestBody body = ApiHttpEngine.gzipBody(ApiHttpEngine.octetBody(requestBytes));
        ApiHttpEngine.postList(
                context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot),
                body, TgSspResponse.class, JDApiNativeAdObj.class,
                TgSspVideoAdData.class, request.getRequestId(), adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<TgSspVideoAdData, TgSspResponse>() {
                    @Override
                    public void onSuccess(List<TgSspVideoAdData> ads) {
                        if (listener != null) listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(TgSspResponse dataProcess, int code, String message) {
                        if (listener != null) listener.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdRewarded(Context context, AdRequest2 adSlot, @NonNull FeedAdLoadListener listener) {
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        // Same format number as onAdShown, but results are parsed as banner data for a feed
        // listener.
        AdSlot2 bridgeSlot = buildBridgeSlot(4,adSlot).build();
        TgSspAdRequest request = createRequest(adSlot, bridgeSlot);
        byte[] requestBytes = TgSspRequestFactory.buildRequestBytes(adSlot);
        RequestBody body = ApiHttpEngine.gzipBody(ApiHttpEngine.octetBody(requestBytes));
        ApiHttpEngine.postList(
                context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot),
                body, TgSspResponse.class, JDApiNativeAdObj.class,
                TgSspBannerAdData.class, request.getRequestId(), adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<TgSspBannerAdData, TgSspResponse>() {
                    @Override
                    public void onSuccess(List<TgSspBannerAdData> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(TgSspResponse dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public Map<String, String> buildHeaders(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        // Builds a new map on each call and reads neither argument, so every request from this
        // source carries the same two headers.
        Map<String, String> map = new HashMap<>();
        map.put("Content-Encoding","gzip");
        map.put("Content-Type","application/octet-stream");
        return map;
    }

    @Override
    public TgSspAdRequest createRequest(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        // Builds the request from both slots; each load method calls this once per load and reads
        // only its request id.
        return new TgSspAdRequest(apiSlot, bridgeSlot);
    }
}
