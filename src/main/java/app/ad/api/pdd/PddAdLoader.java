/*
 * Loads ads of several formats from a remote bid API over HTTP. Each load method first checks a
 * request limit stored under one shared key. It then builds a bridge slot with a fixed place
 * number, wraps it in a request and posts the encoded JSON through ApiHttpEngine, which parses the
 * response into the given ad class and calls back. On failure, the response's noBidType, when
 * present, records a new limit that blocks every load method until it ends. As a result, one
 * rejection pauses all formats, and listeners receive a fresh copy of the parsed list.
 */
package app.ad.api.pdd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.thirdparty.api.partener.pdd.request.PDDApiRequest;

import java.util.ArrayList;
import java.util.List;

import ad.store.AdLocalStore;
import ad.bridge.AdSlot2;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.splash3.AdTimeoutListener;
import app.ad.config3.AdPercent;
import app.ad.net.ApiHttpEngine;
import ad.source.BaseAdSource;
import ad.pdd.nativead.PddNativeAd;
import ad.pdd.nativead.PddNativeAdData;
import ad.sdk.mix.api.source.rtb.data.feed.FeedAd;
import app.ad.request.splash.SplashAd2;
import ad.sdk.mix.api.source.rtb.data.reward.RewardAd;
import ad.config.callback.AdRequest2;
import app.ads.sdk.core.util.RequestEncoder;
import ad.config.constant.AdErrorCode;
import androidx.annotation.Nullable;

public class PddAdLoader extends BaseAdSource<PDDApiRequest> {

    /**
     * All load methods share this one key, so a limit recorded by any format blocks the others
     * too.
     */
    private final String limitTimeKey = "key_pdd_limit_time";

    public  PddAdLoader(String codeId) {
        super(codeId);
        // A nonzero percent for the code id wins. Otherwise the stored value is tried, and if that
        // is also 0, volumePercent keeps the base class value. For example, a configured 0 and a
        // stored 0.3 give 0.3.
        float adPct = AdPercent.getPercent(codeId);
        if (0 == adPct) {
            adPct = AdLocalStore.getPddPercent();
        }

        if (0 != adPct) {
            volumePercent = adPct;
        }
    }

    @Override
    public void onAdShown(Context context, AdRequest2 slotRequestData, @NonNull InterstitialAdLoadListener slotAdLoadListener) {
        // While the limit is active, this reports the request-limit error and returns without
        // making any network call.
        if (isLimited(limitTimeKey)) {
            slotAdLoadListener.onError(AdErrorCode.CODE_REQUEST_LIMIT, AdErrorCode.MSG_REQUEST_LIMIT);
            return;
        }
        // Uses place 4 and parses the response into SplashAd2 objects for the interstitial
        // listener.
        AdSlot2 bridgeSlot = buildBridgeSlot(4, slotRequestData).build();
        PDDApiRequest request = createRequest(slotRequestData, bridgeSlot);

        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(slotRequestData, bridgeSlot)
                , ApiHttpEngine.jsonBody(RequestEncoder.encode(request))
                , PddNativeAdData.class, PddNativeAd.class, SplashAd2.class
                , request.getRequestId(), slotRequestData, bridgeSlot,
                new ApiHttpEngine.ListCallback<SplashAd2, PddNativeAdData>() {
                    @Override
                    public void onSuccess(List<SplashAd2> ads) {
                        slotAdLoadListener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(PddNativeAdData dataProcess, int errorCode, String msg) {
                        if (null != dataProcess && null != dataProcess.getData()) {
                            // noBidType is multiplied by 1000 as a long, so noBidType 30 records
                            // 30000, and the arithmetic cannot overflow int. Without response
                            // data, the error is forwarded and no new limit is recorded.
                            recordLimit(limitTimeKey, dataProcess.getData().noBidType * 1000L);
                        }
                        slotAdLoadListener.onError(errorCode, msg);
                    }
                });
    }

    @Override
    public void onAdClicked(Context context, AdRequest2 slotRequestData, @NonNull FeedAdLoadListener slotAdLoadListener) {
        if (isLimited(limitTimeKey)) {
            slotAdLoadListener.onError(AdErrorCode.CODE_REQUEST_LIMIT, AdErrorCode.MSG_REQUEST_LIMIT);
            return;
        }
        // Feed load with place 1, parsed into FeedAd.
        AdSlot2 bridgeSlot = buildBridgeSlot(1, slotRequestData).build();
        PDDApiRequest request = createRequest(slotRequestData, bridgeSlot);

        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(slotRequestData, bridgeSlot)
                , ApiHttpEngine.jsonBody(RequestEncoder.encode(request))
                , PddNativeAdData.class, PddNativeAd.class, FeedAd.class
                , request.getRequestId(), slotRequestData, bridgeSlot,
                new ApiHttpEngine.ListCallback<FeedAd, PddNativeAdData>() {
                    @Override
                    public void onSuccess(List<FeedAd> ads) {
                        slotAdLoadListener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(PddNativeAdData dataProcess, int errorCode, String msg) {
                        if (null != dataProcess && null != dataProcess.getData()) {
                            recordLimit(limitTimeKey, dataProcess.getData().noBidType * 1000L);
                        }
                        slotAdLoadListener.onError(errorCode, msg);
                    }
                });
    }

    @Override
    public void onAdClosed(Context context, AdRequest2 slotRequestData, @Nullable FeedAdLoadListener slotAdLoadListener) {
        if (isLimited(limitTimeKey)) {
            // The listener may be null, so every callback in this method is guarded. The limit
            // check and the request still run without a listener.
            if (null != slotAdLoadListener) slotAdLoadListener.onError(AdErrorCode.CODE_REQUEST_LIMIT, AdErrorCode.MSG_REQUEST_LIMIT);
            return;
        }
        // Feed load with place 2. Apart from the place and the null guards, it matches the place-1
        // feed load.
        AdSlot2 bridgeSlot = buildBridgeSlot(2, slotRequestData).build();
        PDDApiRequest request = createRequest(slotRequestData, bridgeSlot);

        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(slotRequestData, bridgeSlot)
                , ApiHttpEngine.jsonBody(RequestEncoder.encode(request))
                , PddNativeAdData.class, PddNativeAd.class, FeedAd.class
                , request.getRequestId(), slotRequestData, bridgeSlot,
                new ApiHttpEngine.ListCallback<FeedAd, PddNativeAdData>() {
                    @Override
                    public void onSuccess(List<FeedAd> ads) {
                        if (null != slotAdLoadListener) slotAdLoadListener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(PddNativeAdData dataProcess, int errorCode, String msg) {
                        if (null != dataProcess && null != dataProcess.getData()) {
                            recordLimit(limitTimeKey, dataProcess.getData().noBidType * 1000L);
                        }
                        if (null != slotAdLoadListener) slotAdLoadListener.onError(errorCode, msg);
                    }
                });
    }

    @Override
    public void onAdError(Context context, AdRequest2 slotRequestData, int adloadtimeoutMills, @Nullable AdTimeoutListener slotAdLoadListener) {
        if (isLimited(limitTimeKey)) {
            if (null != slotAdLoadListener) slotAdLoadListener.onError(AdErrorCode.CODE_REQUEST_LIMIT, AdErrorCode.MSG_REQUEST_LIMIT);
            return;
        }
        // Uses place 1, the same place as the feed load, but parses the results as RewardAd for a
        // timeout listener that may be null.
        AdSlot2 bridgeSlot = buildBridgeSlot(1, slotRequestData).build();
        PDDApiRequest request = createRequest(slotRequestData, bridgeSlot);

        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(slotRequestData, bridgeSlot)
                , ApiHttpEngine.jsonBody(RequestEncoder.encode(request))
                , PddNativeAdData.class, PddNativeAd.class, RewardAd.class
                , request.getRequestId(), slotRequestData, bridgeSlot,
                new ApiHttpEngine.ListCallback<RewardAd, PddNativeAdData>() {
                    @Override
                    public void onSuccess(List<RewardAd> ads) {
                        if (null != slotAdLoadListener) slotAdLoadListener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(PddNativeAdData dataProcess, int errorCode, String msg) {
                        if (null != dataProcess && null != dataProcess.getData()) {
                            recordLimit(limitTimeKey, dataProcess.getData().noBidType * 1000L);
                        }
                        if (null != slotAdLoadListener) slotAdLoadListener.onError(errorCode, msg);
                    }
                });
    }

    @Override
    public void onAdRewarded(Context context, AdRequest2 slotRequestData, @NonNull FeedAdLoadListener slotAdLoadListener) {
        if (isLimited(limitTimeKey)) {
            slotAdLoadListener.onError(AdErrorCode.CODE_REQUEST_LIMIT, AdErrorCode.MSG_REQUEST_LIMIT);
            return;
        }
        // Place 4, as in the interstitial load, but parsed into FeedAd and delivered to a feed
        // listener.
        AdSlot2 bridgeSlot = buildBridgeSlot(4, slotRequestData).build();
        PDDApiRequest request = createRequest(slotRequestData, bridgeSlot);

        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(slotRequestData, bridgeSlot)
                , ApiHttpEngine.jsonBody(RequestEncoder.encode(request))
                , PddNativeAdData.class, PddNativeAd.class, FeedAd.class
                , request.getRequestId(), slotRequestData, bridgeSlot,
                new ApiHttpEngine.ListCallback<FeedAd, PddNativeAdData>() {
                    @Override
                    public void onSuccess(List<FeedAd> ads) {
                        slotAdLoadListener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(PddNativeAdData dataProcess, int errorCode, String msg) {
                        if (null != dataProcess && null != dataProcess.getData()) {
                            recordLimit(limitTimeKey, dataProcess.getData().noBidType * 1000L);
                        }
                        slotAdLoadListener.onError(errorCode, msg);
                    }
                });
    }

    /**
     * Each load calls this once to build a fresh request from the caller's slot and the newly
     * built bridge slot.
     */
    @Override
    public PDDApiRequest createRequest(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        return new PDDApiRequest(apiSlot, bridgeSlot);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * The base URL and the debug URL return the same address.
     */
    @Override
    public String getBaseUrl() {
        return "https://dspbd.pinduoduo.com/api/dsp/bid/mrk_union?sub_channel=YOUR_SUB_CHANNEL";
    }

    /**
     * Fixed ratios are returned to the base source: 0.74 for width and 0.75 for height.
     */
    @Override
    public float getWidthRatio() {
        return 0.74f;
    }

    @Override
    public float getHeightRatio() {
        return 0.75f;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getDebugUrl() {
        return "https://dspbd.pinduoduo.com/api/dsp/bid/mrk_union?sub_channel=YOUR_SUB_CHANNEL";
    }

}
