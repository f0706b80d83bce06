/*
 * Loads ads of several formats from one partner HTTP endpoint and hands them to listeners for each
 * format. Every load method first fails fast when the device has no id. It then builds a bridge
 * slot with a numeric type, creates a request through createRequest, and posts it with
 * ApiHttpEngine.postList together with the partner data classes and the target adapter class. The
 * engine's callback either copies the adapter list into a new ArrayList for the listener or
 * forwards its error code and message unchanged. This class declares no fields, so each load
 * builds its own slot and request.
 */
package app.ad.thirdparty.api.vendor.s360;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.thirdparty.api.partener.s360.request.S360ApiRequest;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.AdSlot2;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.reward2.RewardAdLoadListener2;
import ad.splash3.AdTimeoutListener;
import app.ad.net.ApiHttpEngine;
import ad.config.callback.AdRequest2;
import ad.sdk.api.core.util.DeviceCheck;
import app.ads.sdk.core.util.RequestEncoder;
import ad.source.BaseAdSource;
import app.ad.partner.nativead.PartnerNativeAd;
import app.ad.partner.nativead.PartnerNativeAdSource;
import ad.config.constant.AdErrorCode;
import ya.b.yg.y0.yj.feed.FeedAdapter;
import ya.b.yg.y0.yj.interstitial.InterstitialAdapter;
import ya.b.yg.y0.yj.reward.RewardAdapter;
import ya.b.yg.y0.yj.splash.SplashAdapter;

public class S360AdSource extends BaseAdSource<S360ApiRequest> {

    /**
     * The cp value is passed directly to BaseAdSource.
     */
    public S360AdSource(String cp) {
        super(cp);
    }

    @Override
    public String getBaseUrl() {
        // The base and debug addresses are identical, so requests reach the same endpoint
        // whichever one is used.
        return "http://api.union.qihuapi.com/adGet";
    }

    @Override
    public String getDebugUrl() {
        return "http://api.union.qihuapi.com/adGet";
    }

    @Override
    public boolean isEnabled() {
        // Returns a constant false, independent of configuration or device state.
        return false;
    }

    @Override
    public void onAdShown(Context context, AdRequest2 adSlot, @NonNull InterstitialAdLoadListener listener) {
        // Without a device id, the listener gets CODE_NO_DEVICE_ID at once and no request is sent.
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        // The slot is built before the request because both createRequest and buildHeaders need
        // it.
        final AdSlot2 slot2 = buildBridgeSlot(4, adSlot).build();
        S360ApiRequest request = createRequest(adSlot, slot2);
        // The body is the JSON of the encoded request, and the id passed next to it is read from
        // the same request object. The partner classes and InterstitialAdapter.class match the
        // type parameters of the callback below.
        ApiHttpEngine.postList(context,
                getRequestUrl(),
                buildHeaders(adSlot, slot2),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                PartnerNativeAdSource.class,
                PartnerNativeAd.class,
                InterstitialAdapter.class,
                request.getRequestId(),
                adSlot,
                slot2,
                new ApiHttpEngine.ListCallback<InterstitialAdapter, PartnerNativeAdSource>() {
                    @Override
                    public void onSuccess(List<InterstitialAdapter> ads) {
                        // The list is copied into a new ArrayList, so the listener receives its
                        // own list instead of the engine's.
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(PartnerNativeAdSource dataProcess, int code, String message) {
                        // The dataProcess argument is dropped; only the code and message reach the
                        // listener.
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
        // Type 1 is also the value onAdError uses for splash ads.
        final AdSlot2 slot2 = buildBridgeSlot(1, adSlot).build();
        S360ApiRequest request = createRequest(adSlot, slot2);
        ApiHttpEngine.postList(context,
                getRequestUrl(),
                buildHeaders(adSlot, slot2),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                PartnerNativeAdSource.class,
                PartnerNativeAd.class,
                FeedAdapter.class,
                request.getRequestId(),
                adSlot,
                slot2,
                new ApiHttpEngine.ListCallback<FeedAdapter, PartnerNativeAdSource>() {
                    @Override
                    public void onSuccess(List<FeedAdapter> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(PartnerNativeAdSource dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdClosed(Context context, AdRequest2 adSlot, @NonNull FeedAdLoadListener listener) {
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        final AdSlot2 slot2 = buildBridgeSlot(2, adSlot).build();
        S360ApiRequest request = createRequest(adSlot, slot2);
        ApiHttpEngine.postList(context,
                getRequestUrl(),
                buildHeaders(adSlot, slot2),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                PartnerNativeAdSource.class,
                PartnerNativeAd.class,
                FeedAdapter.class,
                request.getRequestId(),
                adSlot,
                slot2,
                new ApiHttpEngine.ListCallback<FeedAdapter, PartnerNativeAdSource>() {
                    @Override
                    public void onSuccess(List<FeedAdapter> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(PartnerNativeAdSource dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdError(Context context, AdRequest2 adSlot, int timeOut, @NonNull AdTimeoutListener listener) {
        // As in the other loads, a missing device id ends the call before any slot or request is
        // built.
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        final AdSlot2 slot2 = buildBridgeSlot(1, adSlot).build();
        S360ApiRequest request = createRequest(adSlot, slot2);
        ApiHttpEngine.postList(context,
                getRequestUrl(),
                buildHeaders(adSlot, slot2),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                PartnerNativeAdSource.class,
                PartnerNativeAd.class,
                SplashAdapter.class,
                request.getRequestId(),
                adSlot,
                slot2,
                new ApiHttpEngine.ListCallback<SplashAdapter, PartnerNativeAdSource>() {
                    @Override
                    public void onSuccess(List<SplashAdapter> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(PartnerNativeAdSource dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdRewarded(Context context, AdRequest2 adSlot, @NonNull FeedAdLoadListener listener) {
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        final AdSlot2 slot2 = buildBridgeSlot(4, adSlot).build();
        S360ApiRequest request = createRequest(adSlot, slot2);
        ApiHttpEngine.postList(context,
                getRequestUrl(),
                buildHeaders(adSlot, slot2),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                PartnerNativeAdSource.class,
                PartnerNativeAd.class,
                FeedAdapter.class,
                request.getRequestId(),
                adSlot,
                slot2,
                new ApiHttpEngine.ListCallback<FeedAdapter, PartnerNativeAdSource>() {
                    @Override
                    public void onSuccess(List<FeedAdapter> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(PartnerNativeAdSource dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdCompleted(Context context, AdRequest2 adSlot, @NonNull RewardAdLoadListener2 listener) {
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        final AdSlot2 slot2 = buildBridgeSlot(6, adSlot).build();
        S360ApiRequest request = createRequest(adSlot, slot2);
        ApiHttpEngine.postList(context,
                getRequestUrl(),
                buildHeaders(adSlot, slot2),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                PartnerNativeAdSource.class,
                PartnerNativeAd.class,
                RewardAdapter.class,
                request.getRequestId(),
                adSlot,
                slot2,
                new ApiHttpEngine.ListCallback<RewardAdapter, PartnerNativeAdSource>() {
                    @Override
                    public void onSuccess(List<RewardAdapter> ads) {
                        // Unlike the other loads, success is reported through onAdCached rather
                        // than onAdLoad.
                        listener.onAdCached(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(PartnerNativeAdSource dataProcess, int code, String message) {
                        // Errors go to the same onError as in the other loads, with the code and
                        // message unchanged.
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public S360ApiRequest createRequest(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        return new S360ApiRequest(apiSlot, bridgeSlot);
    }
}
