/*
 * Fetches native ads from a real-time bidding endpoint for five kinds of load call, each following
 * the same path: require a device id, refuse while a stored request limit is active, build a
 * bridge slot with a type code, send a protobuf POST through ApiHttpEngine.postList, and pass the
 * parsed items or the error to the caller's listener. All five share one limit key and window, so
 * a blocked-device reply to any of them makes every later call fail fast for the window. The
 * constructor picks the traffic share from AdPercent, falling back to AdLocalStore.
 */
package ad.source.rtb;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.thirdparty.api.partener.mt.response.MTApiNativeAdObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import androidx.annotation.Nullable;
import ad.bridge.AdSlot2;
import ad.splash3.AdTimeoutListener;
import ad.config.callback.AdRequest2;
import app.ad.config3.AdPercent;
import ad.sdk.api.core.util.DeviceCheck;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.source.BaseAdSource;
import ad.store.AdLocalStore;
import app.ad.net.ApiHttpEngine;
import app.ad.rtb.request.RtbAdLoader;
import app.ad.rtb.request.RtbRequestBuilder;
import app.ad.rtb.response.RtbResponseParser;
import app.ad.rtb.response.banner.RtbBannerItem;
import app.ad.rtb.response.feed.RtbFeedItem;
import app.ad.rtb.response.video.RtbVideoItem;
import ad.config.constant.AdErrorCode;

public class NativeAdLoader extends BaseAdSource<RtbAdLoader> {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, or thirty minutes, during which calls fail with
     * CODE_REQUEST_LIMIT after the server flags the device as blocked.
     */
    private final long limitWindowMs = 30 * 60 *1000;
    /**
     * One key shared by all five load methods, so a block recorded by any of them stops the others
     * too.
     */
    private final String limitKey = "key_mt_limit_time";

    public NativeAdLoader(String adPrefix) {
        super(adPrefix);

        // 控量配置
        float volume = AdPercent.getPercent(adPrefix);
        // An exact zero from AdPercent is treated as "not configured" and falls through to the
        // locally stored percent.
        if (0 == volume) {
            volume = AdLocalStore.getMtPercent();
        }
        // If both sources give zero, volumePercent keeps whatever value the base class already
        // holds.
        if (0 != volume) {
            volumePercent = volume;
        }
    }

    @Override
    public String getDebugUrl() {
        return "https://adxmanagment.meituan.com/sandbox/proto/getresponse/examplemedia";
    }

    @Override
    public String getBaseUrl() {
        return "https://gatewaydsp.meituan.com/examplemedia";
    }

    @Override
    public boolean isEnabled() {
        // Always true, so this source is never switched off here; gating comes only from the
        // device-id and request-limit checks in each load method.
        return true;
    }


    @Override
    public void onAdShown(Context context, AdRequest2 adSlot, @NonNull InterstitialAdLoadListener listener) {
        // Without a device id the method returns before any network call, so no limit is recorded
        // in this case.
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }

        // 检测是否限制请求
        if (isLimited(limitKey)) {
            // True while the window last set by recordLimit has not yet run out; no request is
            // sent.
            listener.onError(AdErrorCode.CODE_REQUEST_LIMIT, AdErrorCode.MSG_REQUEST_LIMIT);
            return;
        }

        // The type code passed to buildBridgeSlot is 4 here and in onAdRewarded, 1 in onAdClicked
        // and onAdError, and 2 in onAdClosed; besides the listener type, the item class and null
        // handling, it is the only difference between the five methods.
        AdSlot2 bridgeSlot = buildBridgeSlot(4, adSlot).build();
        // The loader object is only used here to supply the request id for postList.
        RtbAdLoader request = createRequest(adSlot, bridgeSlot);
        // The body is built from adSlot alone and serialized as protobuf, which matches the
        // Content-Type set in buildHeaders.
        RequestBody requestBody = ApiHttpEngine.protobufBody(RtbRequestBuilder.buildRequest(adSlot));
        // postList decodes the reply into the native ad response class, reads it with
        // RtbResponseParser and turns it into RtbBannerItem entries, which reach one of the
        // callbacks below.
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot), requestBody,
                RtbResponseParser.class, MTApiNativeAdObj.class,
                RtbBannerItem.class, request.getRequestId(),
                adSlot, bridgeSlot,
                new ApiHttpEngine.ListCallback<RtbBannerItem, RtbResponseParser>() {
                    @Override
                    public void onSuccess(List<RtbBannerItem> ads) {
                        // The items are copied into a new ArrayList so the listener gets a list
                        // separate from the one postList passed in.
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(RtbResponseParser dataProcess, int code, String message) {
                        // dataProcess can be null when the call fails before a reply is parsed;
                        // only a parsed reply that reports a blocked device starts the
                        // thirty-minute window, and other errors leave future calls unaffected.
                        if (null != dataProcess && dataProcess.isBlockDevice()) {
                            recordLimit(limitKey, limitWindowMs);
                        }
                        // The limit is recorded before the listener hears of the error, so a retry
                        // made from inside onError is already refused.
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

        // 检测是否限制请求
        if (isLimited(limitKey)) {
            listener.onError(AdErrorCode.CODE_REQUEST_LIMIT, AdErrorCode.MSG_REQUEST_LIMIT);
            return;
        }

        // Uses type code 1 and parses the reply into RtbFeedItem entries.
        AdSlot2 bridgeSlot = buildBridgeSlot(1, adSlot).build();
        RtbAdLoader request = createRequest(adSlot, bridgeSlot);
        RequestBody requestBody = ApiHttpEngine.protobufBody(RtbRequestBuilder.buildRequest(adSlot));
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot), requestBody,
                RtbResponseParser.class, MTApiNativeAdObj.class,
                RtbFeedItem.class, request.getRequestId(),
                adSlot, bridgeSlot,
                new ApiHttpEngine.ListCallback<RtbFeedItem, RtbResponseParser>() {
                    @Override
                    public void onSuccess(List<RtbFeedItem> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(RtbResponseParser dataProcess, int code, String message) {
                        if (null != dataProcess && dataProcess.isBlockDevice()) {
                            recordLimit(limitKey, limitWindowMs);
                        }
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdClosed(Context context, AdRequest2 adSlot, @Nullable FeedAdLoadListener listener) {
        if (DeviceCheck.lacksDeviceId()) {
            // With a null listener the request is still sent and a blocked-device reply is still
            // recorded; only the notification is skipped.
            if (listener != null) listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }

        // 检测是否限制请求
        if (isLimited(limitKey)) {
            if (listener != null) listener.onError(AdErrorCode.CODE_REQUEST_LIMIT, AdErrorCode.MSG_REQUEST_LIMIT);
            return;
        }

        // Uses type code 2 with feed items.
        AdSlot2 bridgeSlot = buildBridgeSlot(2, adSlot).build();
        RtbAdLoader request = createRequest(adSlot, bridgeSlot);
        RequestBody requestBody = ApiHttpEngine.protobufBody(RtbRequestBuilder.buildRequest(adSlot));
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot), requestBody,
                RtbResponseParser.class, MTApiNativeAdObj.class,
                RtbFeedItem.class, request.getRequestId(),
                adSlot, bridgeSlot,
                new ApiHttpEngine.ListCallback<RtbFeedItem, RtbResponseParser>() {
                    @Override
                    public void onSuccess(List<RtbFeedItem> ads) {
                        if (listener != null) listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(RtbResponseParser dataProcess, int code, String message) {
                        if (null != dataProcess && dataProcess.isBlockDevice()) {
                            recordLimit(limitKey, limitWindowMs);
                        }
                        if (listener != null) listener.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdError(Context context, AdRequest2 adSlot, int timeout, @Nullable AdTimeoutListener listener) {
        if (DeviceCheck.lacksDeviceId()) {
            if (listener != null) listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }

        // 检测是否限制请求
        if (isLimited(limitKey)) {
            if (listener != null) listener.onError(AdErrorCode.CODE_REQUEST_LIMIT, AdErrorCode.MSG_REQUEST_LIMIT);
            return;
        }

        // Uses the same type code as onAdClicked but parses the reply into RtbVideoItem entries
        // for the timeout listener.
        AdSlot2 bridgeSlot = buildBridgeSlot(1, adSlot).build();
        RtbAdLoader request = createRequest(adSlot, bridgeSlot);
        RequestBody requestBody = ApiHttpEngine.protobufBody(RtbRequestBuilder.buildRequest(adSlot));
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot), requestBody,
                RtbResponseParser.class, MTApiNativeAdObj.class,
                RtbVideoItem.class, request.getRequestId(),
                adSlot, bridgeSlot,
                new ApiHttpEngine.ListCallback<RtbVideoItem, RtbResponseParser>() {
                    @Override
                    public void onSuccess(List<RtbVideoItem> ads) {
                        if (listener != null) listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(RtbResponseParser dataProcess, int code, String message) {
                        if (null != dataProcess && dataProcess.isBlockDevice()) {
                            recordLimit(limitKey, limitWindowMs);
                        }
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

        // 检测是否限制请求
        if (isLimited(limitKey)) {
            listener.onError(AdErrorCode.CODE_REQUEST_LIMIT, AdErrorCode.MSG_REQUEST_LIMIT);
            return;
        }

        // Same type code as onAdShown, but the reply is parsed into feed items.
        AdSlot2 bridgeSlot = buildBridgeSlot(4, adSlot).build();
        RtbAdLoader request = createRequest(adSlot, bridgeSlot);
        RequestBody requestBody = ApiHttpEngine.protobufBody(RtbRequestBuilder.buildRequest(adSlot));
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(adSlot, bridgeSlot), requestBody,
                RtbResponseParser.class, MTApiNativeAdObj.class,
                RtbFeedItem.class, request.getRequestId(),
                adSlot, bridgeSlot,
                new ApiHttpEngine.ListCallback<RtbFeedItem, RtbResponseParser>() {
                    @Override
                    public void onSuccess(List<RtbFeedItem> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(RtbResponseParser dataProcess, int code, String message) {
                        if (null != dataProcess && dataProcess.isBlockDevice()) {
                            recordLimit(limitKey, limitWindowMs);
                        }
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public Map<String, String> buildHeaders(AdRequest2 adSlot, AdSlot2 bridgeSlot) {
        // A new map is built on each call; neither argument is read, so every request gets the
        // same keep-alive and protobuf content-type headers.
        Map<String, String> headers = new HashMap<>();
        headers.put("connection", "keep-alive");
        headers.put("Content-Type",
                "application/x-protobuf;charset=UTF-8");
        return headers;
    }

    @Override
    public RtbAdLoader createRequest(AdRequest2 adSlot, AdSlot2 bridgeSlot) {
        // A new loader is made for every load call, so each request gets its own request id.
        return new RtbAdLoader(adSlot, bridgeSlot);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public float getWidthRatio() {
        return 0.79f;
    }

    @Override
    public float getHeightRatio() {
        return 0.8f;
    }

}
