package com.elravo.api;

import android.app.Activity;
import android.view.View;

import com.elravo.common.Image;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

// Stand-in for the Huichuan (UC Noah) ad SDK's native ad (com.elravo.api): one plain web image ad, title from the slot
// id; the request carries no price, so 0. Shown/clicked through NativeAdView.
public class NativeAd {
    private static long seq;
    private final String slotId;
    private final long adId;
    private final AdListener listener;
    private final NativeAssets assets;
    private boolean destroyed;

    NativeAd(String slotId, AdListener listener) {
        this.slotId = slotId;
        this.adId = ++seq;
        this.listener = listener;
        this.assets = new NativeAssets(StandInAds.title(slotId));
    }

    public static void getAd(Activity activity, String slotId, RequestInfo requestInfo, AdListener listener) {
        StandInAds.post(() -> {
            if (listener == null) return;
            AdError error = NoahSdk.check(activity, slotId);
            if (error != null) listener.onAdError(error);
            else listener.onAdLoaded(Collections.singletonList(new NativeAd(slotId, listener)));
        });
    }

    public long getAdId() {
        return adId;
    }

    public NativeAssets getAdAssets() {
        return assets;
    }

    /** The stand-in ads are no app ads: the callback gets null. */
    public void fetchDownloadApkInfo(DownloadApkInfoCallback callback) {
        if (callback != null) StandInAds.post(() -> callback.onResult(null));
    }

    /** Binds the ad to its container (shown when on screen) and makes the click views open it. */
    public void registerViewForInteraction(NativeAdView adView, List<View> clickViews, List<View> creativeViews) {
        if (adView != null) adView.setNativeAd(this);
        bindClicks(clickViews);
        if (creativeViews != clickViews) bindClicks(creativeViews);
    }

    private void bindClicks(List<View> views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) v.setOnClickListener(this::clicked);
        }
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int winPrice, int reason) {
    }

    public void destroy() {
        destroyed = true;
    }

    void shown() {
        if (!destroyed && listener != null) listener.onAdShown(this);
    }

    void clicked(View view) {
        if (!destroyed && listener != null) listener.onAdClicked(this);
    }

    /** The ad's material. */
    public static class NativeAssets {
        private final String title;

        NativeAssets(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return "Ad";
        }

        public String getCallToAction() {
            return "查看详情";
        }

        public Image getIcon() {
            return null;
        }

        public Image getCover() {
            return null;
        }

        public List<Image> getCovers() {
            return null;
        }

        public boolean isAppAd() {
            return false;
        }

        public double getPrice() {
            return 0;
        }

        /** 5 and 9 are special creatives; 2 a large image. */
        public int getCreateType() {
            return 2;
        }

        public long getExpiredTime() {
            return 2700000;
        }

        public boolean isValid() {
            return true;
        }
    }

    /** Answers fetchDownloadApkInfo. */
    public interface DownloadApkInfoCallback {
        void onResult(DownloadApkInfo info);
    }

    /** The native ad's events. */
    public interface AdListener {
        void onAdLoaded(List<NativeAd> ads);

        void onAdError(AdError error);

        void onAdShown(NativeAd ad);

        void onAdClicked(NativeAd ad);

        void onAdClosed(NativeAd ad);

        void onAdEvent(NativeAd ad, int event, Object data);

        void onDownloadStatusChanged(NativeAd ad, int status);
    }
}
