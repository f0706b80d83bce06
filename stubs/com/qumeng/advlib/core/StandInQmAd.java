package com.qumeng.advlib.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

// Part of the Qumeng ad SDK stand-in: the one plain ad a request answers with (image, web page, title from the slot
// id; the request carries no price, so ECPM 0), and the request that makes it.
public class StandInQmAd implements IMultiAdObject {
    private static int seq;
    private final String slotId;
    private final String requestId;
    private Dialog shown;
    private boolean destroyed;

    StandInQmAd(String slotId) {
        this.slotId = slotId;
        this.requestId = "qm-" + slotId + "-" + (++seq);
    }

    public String getTitle() {
        return StandInAds.title(slotId);
    }

    public String getDesc() {
        return "Ad";
    }

    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    public String getAppLogoUrl() {
        return "";
    }

    public String getAppName() {
        return "";
    }

    public String getAppPackageName() {
        return "";
    }

    public AppInformation getAppInformation() {
        return null;
    }

    public int getMaterialType() {
        return 1;
    }

    public int getInteractionType() {
        return 2;
    }

    public Pair<Integer, Integer> getMediaSize() {
        return new Pair<>(1280, 720);
    }

    public View getVideoView(Context context) {
        return null;
    }

    public int getECPM() {
        return 0;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void winNotice(int price) {
    }

    public void lossNotice(int price, String reason, String winner) {
    }

    public void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener) {
        if (container == null || listener == null) return;
        StandInAds.onClick(listener::onAdClick, clickViews);
        StandInAds.onShown(container, listener::onADExposed);
    }

    public void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener) {
        if (listener == null) return;
        if (destroyed || activity == null) {
            listener.onAdFailed("ad is not valid");
            return;
        }
        shown = StandInAds.showFullScreen(activity, new StandInAds.FullScreenEvents() {
            public void onShow() { listener.onADExposed(); }
            public void onClick() { listener.onAdClick(); }
            public void onClose() { listener.onAdClose(new Bundle()); }
        });
    }

    public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
        if (listener == null) return;
        if (destroyed || activity == null) {
            listener.onVideoError(new Bundle());
            return;
        }
        shown = StandInAds.showFullScreen(activity, new StandInAds.FullScreenEvents() {
            public void onShow() { listener.onAdShow(new Bundle()); }
            public void onClick() { listener.onAdClick(new Bundle()); }
            public void onClose() {
                listener.onVideoComplete(new Bundle());
                listener.onReward(new Bundle());
                listener.onAdClose(new Bundle());
            }
        });
    }

    public void showSplashView(ViewGroup container, SplashEventListener listener) {
        if (container == null || listener == null || destroyed) return;
        container.addView(StandInAds.splashView(container.getContext(), new StandInAds.SplashEvents() {
            public void onShow() { listener.onObShow(); }
            public void onClick() { listener.onObClicked(); }
            public void onSkip() { listener.onObSkip(); }
            public void onTimeOver() { listener.onObTimeOver(); }
        }));
    }

    /** Closes the interstitial or reward video on screen. */
    public void close() {
        if (shown != null && shown.isShowing()) shown.dismiss();
        shown = null;
    }

    public void destroy() {
        destroyed = true;
        close();
    }

    /** The request: answers its listener with one ad, or fails without init or slot id. */
    public static class Request implements IMultiAdRequest {
        private final QMConfig config;

        public Request(QMConfig config) {
            this.config = config;
        }

        public void invokeADV(AdRequestParam param) {
            if (param == null || param.adLoadListener == null) return;
            StandInAds.post(() -> {
                if (config == null) param.adLoadListener.onAdFailed("sdk not init");
                else if (StandInAds.isEmpty(param.adslotID)) param.adLoadListener.onAdFailed("adslotID is empty");
                else param.adLoadListener.onADLoaded(new StandInQmAd(param.adslotID));
            });
        }
    }
}
