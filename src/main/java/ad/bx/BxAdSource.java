/*
 * Requests ads over HTTP for several ad formats by overriding the load hooks of BaseAdSource. Each
 * override first checks for a device ID and, when one is present, builds a bridge slot with a
 * place number chosen per hook. It then wraps that slot and the caller's request in a
 * BXApiRequest, encodes it as gzipped JSON and posts it through ApiHttpEngine.postList. The result
 * comes back through a ListCallback whose element type fixes the ad class (banner, native, splash
 * or interstitial), and is then handed to the caller's listener. The URL, headers and request
 * object come from the small overrides at the end, which every loader calls.
 */
package ad.bx;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.thirdparty.api.partener.bx.reqeuest.BXApiRequest;
import com.evveza.thirdparty.api.partener.bx.response.BXApiNativeAdObj;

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
import app.ad.net.ApiHttpEngine;
import ad.config.callback.AdRequest2;
import ad.source.BaseAdSource;
import ya.b.yg.y0.yj.y8.bid.BidResponseAdapter;
import ya.b.yg.y0.yj.y8.bid.banner.BannerBidAd;
import ya.b.yg.y0.yj.y8.bid.interstitial.InterstitialBidAd;
import ya.b.yg.y0.yj.y8.bid.nativead.NativeBidAd;
import ya.b.yg.y0.yj.y8.bid.splash.SplashBidAd;
import ad.sdk.api.core.util.DeviceCheck;
import app.ads.sdk.core.util.RequestEncoder;
import ad.config.constant.AdErrorCode;

import androidx.annotation.Nullable;

public class BxAdSource extends BaseAdSource<BXApiRequest> {

    
    /**
     * The code ID is stored by the base class, which uses it as the key when onProgress saves the
     * volume percent.
     */
    public BxAdSource(String codeId) {
        super(codeId);
    }

    /**
     * Loads ads with place 4 for an interstitial listener, but the response is typed as
     * BannerBidAd.
     */
    @Override
    
    public void onAdShown(Context context, AdRequest2 apiSlot, @NonNull InterstitialAdLoadListener listener) {
        // Without a device ID no request is sent: the listener gets the no-device-ID error at once
        // and the method returns.
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }

        // The slot must be built before createRequest and buildHeaders, since both take it;
        // buildBridgeSlot fills it from this source's volume percent and width and height ratios.
        AdSlot2 adSlot = buildBridgeSlot(4, apiSlot).build();
        BXApiRequest apiRequest = createRequest(apiSlot, adSlot);

        // Despite its name this is the outgoing request body: the encoded request is turned into
        // JSON and then gzipped, which matches the Content-Encoding header from buildHeaders.
        RequestBody responseBody = ApiHttpEngine.gzipBody(ApiHttpEngine.jsonBody(RequestEncoder.encode(apiRequest)));
        // Along with the URL, headers and body, postList gets the request ID from the request
        // object, both slots and three classes; the last class, BannerBidAd, matches the element
        // type the callback receives.
        ApiHttpEngine.postList(
                context,
                getRequestUrl(),
                buildHeaders(apiSlot, adSlot),
                responseBody,
                BidResponseAdapter.class,
                BXApiNativeAdObj.class,
                BannerBidAd.class,
                apiRequest.getRequestId(),
                apiSlot,
                adSlot,
                new ApiHttpEngine.ListCallback<BannerBidAd, BidResponseAdapter>() {
                    @Override
                    public void onSuccess(List<BannerBidAd> object) {
                        // The list is copied into a new ArrayList, so the listener gets its own
                        // list instance and not the one postList passed in.
                        listener.onAdLoad(new ArrayList<>(object));
                    }

                    @Override
                    public void onError(BidResponseAdapter bxBannerResponse, int code, String errorMsg) {
                        // Code and message are forwarded unchanged; the response object given here
                        // is not passed on.
                        listener.onError(code, errorMsg);
                    }
                }
        );
    }

    /**
     * Same flow as onAdShown, but with place 1 and native ads for a feed listener.
     */
    @Override
    public void onAdClicked(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }

        AdSlot2 adSlot = buildBridgeSlot(1, apiSlot).build();
        BXApiRequest apiRequest = createRequest(apiSlot, adSlot);

        RequestBody responseBody = ApiHttpEngine.gzipBody(ApiHttpEngine.jsonBody(RequestEncoder.encode(apiRequest)));
        ApiHttpEngine.postList(
                context,
                getRequestUrl(),
                buildHeaders(apiSlot, adSlot),
                responseBody,
                BidResponseAdapter.class,
                BXApiNativeAdObj.class,
                NativeBidAd.class,
                apiRequest.getRequestId(),
                apiSlot,
                adSlot,
                new ApiHttpEngine.ListCallback<NativeBidAd, BidResponseAdapter>() {
                    @Override
                    public void onSuccess(List<NativeBidAd> object) {
                        listener.onAdLoad(new ArrayList<>(object));
                    }

                    @Override
                    public void onError(BidResponseAdapter bxBannerResponse, int code, String errorMsg) {
                        listener.onError(code, errorMsg);
                    }
                }
        );
    }

    @Override
    public void onAdClosed(Context context, AdRequest2 apiSlot, @Nullable FeedAdLoadListener listener) {
        // The listener is marked @Nullable, so every call to it is skipped when it is null.
        if (DeviceCheck.lacksDeviceId()) {
            if (listener != null) {
                listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            }
            return;
        }

        // The request differs from onAdClicked only in place 2; both hooks ask for native ads.
        AdSlot2 adSlot = buildBridgeSlot(2, apiSlot).build();
        BXApiRequest apiRequest = createRequest(apiSlot, adSlot);

        RequestBody responseBody = ApiHttpEngine.gzipBody(ApiHttpEngine.jsonBody(RequestEncoder.encode(apiRequest)));
        ApiHttpEngine.postList(
                context,
                getRequestUrl(),
                buildHeaders(apiSlot, adSlot),
                responseBody,
                BidResponseAdapter.class,
                BXApiNativeAdObj.class,
                NativeBidAd.class,
                apiRequest.getRequestId(),
                apiSlot,
                adSlot,
                new ApiHttpEngine.ListCallback<NativeBidAd, BidResponseAdapter>() {
                    @Override
                    public void onSuccess(List<NativeBidAd> object) {
                        if (listener != null) {
                            listener.onAdLoad(new ArrayList<>(object));
                        }
                    }

                    @Override
                    public void onError(BidResponseAdapter bxBannerResponse, int code, String errorMsg) {
                        if (listener != null) {
                            listener.onError(code, errorMsg);
                        }
                    }
                }
        );
    }

    /**
     * Loads splash ads with place 1, the same place number onAdClicked uses, so the two requests
     * differ only in the ad class the response is turned into.
     */
    @Override
    public void onAdError(Context context, AdRequest2 apiSlot, int timeOut, @Nullable AdTimeoutListener listener) {
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }

        AdSlot2 adSlot = buildBridgeSlot(1, apiSlot).build();
        BXApiRequest apiRequest = createRequest(apiSlot, adSlot);

        RequestBody responseBody = ApiHttpEngine.gzipBody(ApiHttpEngine.jsonBody(RequestEncoder.encode(apiRequest)));
        ApiHttpEngine.postList(
                context,
                getRequestUrl(),
                buildHeaders(apiSlot, adSlot),
                responseBody,
                BidResponseAdapter.class,
                BXApiNativeAdObj.class,
                SplashBidAd.class,
                apiRequest.getRequestId(),
                apiSlot,
                adSlot,
                new ApiHttpEngine.ListCallback<SplashBidAd, BidResponseAdapter>() {
                    @Override
                    public void onSuccess(List<SplashBidAd> object) {
                        listener.onAdLoad(new ArrayList<>(object));
                    }

                    @Override
                    public void onError(BidResponseAdapter bxBannerResponse, int code, String errorMsg) {
                        listener.onError(code, errorMsg);
                    }
                }
        );
    }

    /**
     * Identical to onAdClicked except for place 4, which onAdShown also sends.
     */
    @Override
    public void onAdRewarded(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }

        AdSlot2 adSlot = buildBridgeSlot(4, apiSlot).build();
        BXApiRequest apiRequest = createRequest(apiSlot, adSlot);

        RequestBody responseBody = ApiHttpEngine.gzipBody(ApiHttpEngine.jsonBody(RequestEncoder.encode(apiRequest)));
        ApiHttpEngine.postList(
                context,
                getRequestUrl(),
                buildHeaders(apiSlot, adSlot),
                responseBody,
                BidResponseAdapter.class,
                BXApiNativeAdObj.class,
                NativeBidAd.class,
                apiRequest.getRequestId(),
                apiSlot,
                adSlot,
                new ApiHttpEngine.ListCallback<NativeBidAd, BidResponseAdapter>() {
                    @Override
                    public void onSuccess(List<NativeBidAd> object) {
                        listener.onAdLoad(new ArrayList<>(object));
                    }

                    @Override
                    public void onError(BidResponseAdapter bxBannerResponse, int code, String errorMsg) {
                        listener.onError(code, errorMsg);
                    }
                }
        );
    }

    /**
     * Loads interstitial ads with place 6 for a reward listener and reports success through
     * onAdCached, not onAdLoad.
     */
    @Override
    public void onAdCompleted(Context context, AdRequest2 apiSlot, @NonNull RewardAdLoadListener2 listener) {
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }

        AdSlot2 adSlot = buildBridgeSlot(6, apiSlot).build();
        BXApiRequest apiRequest = createRequest(apiSlot, adSlot);

        RequestBody responseBody = ApiHttpEngine.gzipBody(ApiHttpEngine.jsonBody(RequestEncoder.encode(apiRequest)));
        ApiHttpEngine.postList(
                context,
                getRequestUrl(),
                buildHeaders(apiSlot, adSlot),
                responseBody,
                BidResponseAdapter.class,
                BXApiNativeAdObj.class,
                InterstitialBidAd.class,
                apiRequest.getRequestId(),
                apiSlot,
                adSlot,
                new ApiHttpEngine.ListCallback<InterstitialBidAd, BidResponseAdapter>() {
                    @Override
                    public void onSuccess(List<InterstitialBidAd> object) {
                        // The reward listener is told through onAdCached, unlike the other hooks,
                        // which call onAdLoad.
                        listener.onAdCached(new ArrayList<>(object));
                    }

                    @Override
                    public void onError(BidResponseAdapter bxBannerResponse, int code, String errorMsg) {
                        listener.onError(code, errorMsg);
                    }
                }
        );
    }

    /**
     * Returning false makes the base class's isLimited return false for every key of this source,
     * whatever expiry is stored.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Only the gzip content-encoding header is sent, matching the gzipped body each loader builds;
     * a new map is created on every call.
     */
    @Override
    public Map<String, String> buildHeaders(AdRequest2 apiSlot, AdSlot2 adSlot) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Encoding", "gzip");
        return headers;
    }

    /**
     * Called once per load, right after the bridge slot is built; the request ID passed to
     * postList is read from the object created here.
     */
    @Override
    public BXApiRequest createRequest(AdRequest2 apiSlot, AdSlot2 adSlot) {
        return new BXApiRequest(apiSlot, adSlot);
    }

    @Override
    public String getBaseUrl() {
        return "http://ad-server.example/api";
    }

    /**
     * The debug URL equals the base URL, so getRequestUrl returns the same address whether or not
     * logging is enabled.
     */
    @Override
    public String getDebugUrl() {
        return "http://ad-server.example/api";
    }
}
