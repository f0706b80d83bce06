package com.sigmob.windad.natives;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.WindAdError;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

// Stand-in for the Sigmob ad SDK's native ad data (com.sigmob.windad): a plain web image ad (pattern 2, interaction
// 2), title from the placement id, price = the bid floor; bound views report exposure and click.
public class WindNativeAdData {
    private final String placementId;
    private final String ecpm;
    private NativeADEventListener eventListener;

    public WindNativeAdData(String placementId, String ecpm) {
        this.placementId = placementId;
        this.ecpm = ecpm;
    }

    /** 1 video, 2 image. */
    public int getAdPatternType() {
        return 2;
    }

    /** 1 download, 2 web page. */
    public int getInteractionType() {
        return 2;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getTitle() {
        return StandInAds.title(placementId);
    }

    public String getDesc() {
        return "Ad";
    }

    public String getIconUrl() {
        return "";
    }

    public String getCTAText() {
        return "查看详情";
    }

    public String getVideoCoverImageUrl() {
        return "";
    }

    public List<SigImage> getImageList() {
        return Collections.emptyList();
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public AdAppInfo getAdAppInfo() {
        return null;
    }

    public void bindMediaView(ViewGroup mediaLayout, NativeADMediaListener listener) {
        if (mediaLayout == null) return;
        mediaLayout.addView(StandInAds.placeholder(mediaLayout.getContext()));
        if (listener != null) {
            // Load, start and completion all fire together in one post; nothing plays here, unlike
            // the SDK's video.
            StandInAds.post(() -> {
                listener.onVideoLoad();
                listener.onVideoStart();
                listener.onVideoCompleted();
            });
        }
    }

    public void bindViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, View disLikeView,
                                       NativeADEventListener listener) {
        eventListener = listener;
        if (container == null || listener == null) return;
        StandInAds.onClick(listener::onAdClicked, clickViews);
        StandInAds.onClick(listener::onAdClicked, creativeViews);
        StandInAds.onShown(container, () -> {
            if (eventListener != null) eventListener.onAdExposed();
        });
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void destroy() {
        eventListener = null;
    }

    /** The native video's play states. */
    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(WindAdError error);
    }
}
