package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

// Stand-in for the Beizi (fusion) ad SDK's self-render ad data (com.beizi.fusion): an image ad without images, title
// from the position id; its container reports the ad shown once registered and on screen, registered views report clicks.
public class NativeUnifiedAdResponse {
    private final String posId;
    private final NativeUnifiedAdListener listener;
    private final FrameLayout container;

    NativeUnifiedAdResponse(Context context, String posId, NativeUnifiedAdListener listener) {
        this.posId = posId;
        this.listener = listener;
        this.container = new FrameLayout(context);
    }

    public String getTitle() {
        return StandInAds.title(posId);
    }

    public String getDescription() {
        return "Ad";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return null;
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public String getActionText() {
        return "查看详情";
    }

    /** 1 image, 2 video. */
    public int getMaterialType() {
        return 1;
    }

    public boolean isVideo() {
        return false;
    }

    public View getVideoView() {
        return null;
    }

    public int getECPM() {
        return 0;
    }

    public ViewGroup getViewContainer() {
        return container;
    }

    public void registerViewForInteraction(List<View> clickViews) {
        StandInAds.onClick(listener::onAdClick, clickViews);
        StandInAds.onAttached(container, listener::onAdShown);
    }
}
