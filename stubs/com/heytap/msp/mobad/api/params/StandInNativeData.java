package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

// Part of the OPPO (heytap MSP) ad SDK stand-in: the one plain native ad a load answers with (image creative,
// title from the position id, no price: the SDK prices by the media's bid).
public class StandInNativeData implements INativeAdvanceData {
    /** Creative type of a large-image ad. */
    public static final int TYPE_IMAGE = 3;

    private final String posId;
    private int bidPrice;
    private INativeAdvanceInteractListener interactListener;

    public StandInNativeData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return StandInAds.title(posId);
    }

    public String getDesc() {
        return "Ad";
    }

    public String getClickBnText() {
        return "查看详情";
    }

    public List<INativeAdFile> getIconFiles() {
        return Collections.emptyList();
    }

    public List<INativeAdFile> getImgFiles() {
        return Collections.emptyList();
    }

    public int getCreativeType() {
        return TYPE_IMAGE;
    }

    public int getECPM() {
        return 0;
    }

    public void setBidECPM(int price) {
        bidPrice = price;
    }

    public INativeAdvanceComplianceInfo getComplianceInfo() {
        return null;
    }

    public void setInteractListener(INativeAdvanceInteractListener listener) {
        interactListener = listener;
    }

    public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
        if (container == null) return;
        Runnable click = () -> {
            if (interactListener != null) interactListener.onClick();
        };
        StandInAds.onClick(click, container);
        StandInAds.onClick(click, clickViews);
        StandInAds.onShown(container, () -> {
            if (interactListener != null) interactListener.onShow();
        });
    }

    public void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener) {
        if (mediaView == null || listener == null) return;
        mediaView.addView(StandInAds.placeholder(context));
        StandInAds.post(() -> {
            listener.onVideoPlayStart();
            listener.onVideoPlayComplete();
        });
    }

    public void bindToComplianceView(Context context, List<View> privacyViews, INativeComplianceListener privacyListener,
                                     List<View> permissionViews, INativeComplianceListener permissionListener,
                                     List<View> appViews, INativeComplianceListener appListener) {
        bindCompliance(privacyViews, privacyListener);
        bindCompliance(permissionViews, permissionListener);
        bindCompliance(appViews, appListener);
    }

    private static void bindCompliance(List<View> views, INativeComplianceListener listener) {
        if (views == null || listener == null) return;
        for (View v : views) {
            if (v != null) v.setOnClickListener(listener::onClick);
        }
    }

    public void notifyRankWin(int price) {
    }

    public void notifyRankLoss(int reason, String winner, int price) {
    }

    public void release() {
        interactListener = null;
    }
}
