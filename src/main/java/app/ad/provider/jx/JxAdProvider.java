/*
 * Turns the base source's entry points into POST requests. Each entry builds a bridge AdSlot2 for
 * a place number, makes a JXApiRequest from the two slots and encodes it as a JSON body.
 * ApiHttpEngine.postList then parses the answer through KdxfResponseAdapter and JixinAd into a
 * list of the wrapper class given (FeedAd, RewardAd or InterstitialAd). Every entry first checks
 * for a device id and fails at once without one, and successes and errors reach the caller's
 * listener with no further handling.
 */
package app.ad.provider.jx;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.thirdparty.api.partener.jx.request.JXApiRequest;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.AdSlot2;
import ad.config.callback.AdRequest2;
import ad.feed.FeedAdLoadListener;
import ad.jixin.JixinAd;
import ad.jixin.KdxfResponseAdapter;
import ad.reward2.RewardAdLoadListener2;
import ad.sdk.api.core.util.DeviceCheck;
import ad.sdk.thirdparty.core.partner.jixin.response.feed.FeedAd;
import ad.sdk.thirdparty.core.partner.jixin.response.interstitial.InterstitialAd;
import ad.sdk.thirdparty.core.partner.jixin.response.reward.RewardAd;
import ad.source.BaseAdSource;
import ad.splash3.AdTimeoutListener;
import app.ad.net.ApiHttpEngine;
import app.ads.sdk.core.util.RequestEncoder;
import ad.config.constant.AdErrorCode;

/**
 * Jixin API source: posts a JXApiRequest as JSON and wraps the first ad of the answer in the
 * jixin response class of the format asked for (feed, splash, reward).
 */
public class JxAdProvider extends BaseAdSource<JXApiRequest> {

    public JxAdProvider(String codeId) {
        super(codeId);
    }

    @Override
    public JXApiRequest createRequest(AdRequest2 apiSlot, AdSlot2 adSlot) {
        // The request holds both the API slot and the built bridge slot; its requestId is passed
        // to postList alongside them.
        return new JXApiRequest(apiSlot, adSlot);
    }

    @Override
    public String getBaseUrl() {
        return "http://api.jixin.example/ads/jixin/request";
    }

    @Override
    public String getDebugUrl() {
        // Identical to getBaseUrl, so debug and release builds use the same endpoint.
        return "http://api.jixin.example/ads/jixin/request";
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onAdClicked(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        // The three feed entries differ only in the place number given to buildBridgeSlot (1, 2
        // and 4); all load FeedAd lists into the same kind of listener.
        loadFeed(context, apiSlot, 1, listener);
    }

    @Override
    public void onAdClosed(Context context, AdRequest2 apiSlot, @Nullable FeedAdLoadListener listener) {
        loadFeed(context, apiSlot, 2, listener);
    }

    @Override
    public void onAdRewarded(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        loadFeed(context, apiSlot, 4, listener);
    }

    private void loadFeed(Context context, AdRequest2 apiSlot, int place, FeedAdLoadListener listener) {
        // Checked before anything is built, so no request is sent without a device id; the
        // listener gets the device-id error synchronously.
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        // build() is needed here because createRequest takes the finished slot, and the same slot
        // also goes to buildHeaders and postList.
        AdSlot2 adSlot = buildBridgeSlot(place, apiSlot).build();
        JXApiRequest request = createRequest(apiSlot, adSlot);
        // The three classes tell the engine how to parse the answer: the envelope adapter, the
        // item type inside it, and the wrapper each item becomes.
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, adSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                KdxfResponseAdapter.class, JixinAd.class, FeedAd.class,
                request.requestId, apiSlot, adSlot, new ApiHttpEngine.ListCallback<FeedAd, KdxfResponseAdapter>() {
                    @Override
                    public void onSuccess(List<FeedAd> list) {
                        // A new list is handed over, so the listener can keep or change it without
                        // touching the engine's list.
                        listener.onAdLoad(new ArrayList<>(list));
                    }

                    @Override
                    public void onError(KdxfResponseAdapter response, int code, String msg) {
                        // The parsed response object is dropped; only the code and message reach
                        // the listener.
                        listener.onError(code, msg);
                    }
                });
    }

    @Override
    public void onAdError(Context context, AdRequest2 apiSlot, int timeOut, @Nullable AdTimeoutListener listener) {
        // timeOut is not passed to the request or used anywhere in this method.
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        // Uses place 1 like onAdClicked, but the answer is parsed into RewardAd wrappers.
        AdSlot2 adSlot = buildBridgeSlot(1, apiSlot).build();
        JXApiRequest request = createRequest(apiSlot, adSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, adSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                KdxfResponseAdapter.class, JixinAd.class, RewardAd.class,
                request.requestId, apiSlot, adSlot, new ApiHttpEngine.ListCallback<RewardAd, KdxfResponseAdapter>() {
                    @Override
                    public void onSuccess(List<RewardAd> list) {
                        listener.onAdLoad(new ArrayList<>(list));
                    }

                    @Override
                    public void onError(KdxfResponseAdapter response, int code, String msg) {
                        listener.onError(code, msg);
                    }
                });
    }

    @Override
    public void onAdCompleted(Context context, AdRequest2 apiSlot, @NonNull RewardAdLoadListener2 listener) {
        if (DeviceCheck.lacksDeviceId()) {
            listener.onError(AdErrorCode.CODE_NO_DEVICE_ID, AdErrorCode.MSG_NO_DEVICE_ID);
            return;
        }
        // Place 6, parsed into InterstitialAd wrappers and delivered through onAdCached instead of
        // a load callback.
        AdSlot2 adSlot = buildBridgeSlot(6, apiSlot).build();
        JXApiRequest request = createRequest(apiSlot, adSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, adSlot),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                KdxfResponseAdapter.class, JixinAd.class, InterstitialAd.class,
                request.requestId, apiSlot, adSlot, new ApiHttpEngine.ListCallback<InterstitialAd, KdxfResponseAdapter>() {
                    @Override
                    public void onSuccess(List<InterstitialAd> list) {
                        listener.onAdCached(new ArrayList<>(list));
                    }

                    @Override
                    public void onError(KdxfResponseAdapter response, int code, String msg) {
                        listener.onError(code, msg);
                    }
                });
    }
}
