// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had: no network, one plain ad per request.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Answers each load on the main thread with one ad built from the slot, or an error when the slot has no code id. */
class StandInAdNative implements TTAdNative {
    static final int ERROR_NO_CODE_ID = 40006;
    private final Context context;

    StandInAdNative(Context context) {
        this.context = context != null ? context : TTAdSdk.context;
    }

    private boolean fails(AdSlot slot, ErrorSink sink) {
        if (!TTAdSdk.isSdkReady()) {
            StandInViews.MAIN.post(() -> sink.onError(4000, "sdk not started"));
            return true;
        }
        if (slot == null || TextUtils.isEmpty(slot.getCodeId())) {
            StandInViews.MAIN.post(() -> sink.onError(ERROR_NO_CODE_ID, "code id is empty"));
            return true;
        }
        return false;
    }

    private interface ErrorSink {
        void onError(int code, String msg);
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        if (fails(slot, listener::onError)) return;
        StandInViews.MAIN.post(() -> listener.onFeedAdLoad(Collections.singletonList(new StandInFeedAd(context, slot))));
    }

    @Override
    public void loadStream(AdSlot slot, FeedAdListener listener) {
        loadFeedAd(slot, listener);
    }

    @Override
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        if (fails(slot, listener::onError)) return;
        StandInViews.MAIN.post(() -> listener.onDrawFeedAdLoad(Collections.singletonList(new StandInFeedAd(context, slot))));
    }

    @Override
    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        if (fails(slot, listener::onError)) return;
        StandInViews.MAIN.post(() -> listener.onNativeAdLoad(Collections.singletonList(new StandInFeedAd(context, slot))));
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (fails(slot, listener::onError)) return;
        List<TTNativeExpressAd> ads = new ArrayList<>();
        ads.add(new StandInExpressAd(context, slot));
        StandInViews.MAIN.post(() -> listener.onNativeExpressAdLoad(ads));
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        if (fails(slot, (code, msg) -> listener.onSplashLoadFail(new CSJAdError(code, msg)))) return;
        StandInViews.MAIN.post(() -> {
            StandInSplashAd ad = new StandInSplashAd(context, slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (fails(slot, listener::onError)) return;
        StandInViews.MAIN.post(() -> {
            StandInVideoAd ad = new StandInVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (fails(slot, listener::onError)) return;
        StandInViews.MAIN.post(() -> {
            StandInVideoAd ad = new StandInVideoAd(slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }
}
