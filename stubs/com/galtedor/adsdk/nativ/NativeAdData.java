package com.galtedor.adsdk.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galtedor.adsdk.base.MhCouponInfo;

import java.util.List;

import standin.StandInAds;

// Stand-in for the Galtedor ("Mh") ad SDK's native ad data (com.galtedor.adsdk) public API: a plain web image ad,
// title from the position id; the request carries no price, so 0. onExposed binds the views.
public class NativeAdData {
    public String app_name = "";
    public String publisher = "";
    public String app_version = "";
    public String permission = "";
    public String privacy_url = "";
    public String appinfo = "";
    public String appinfo_url = "";
    public int package_size;
    /** Material size as the SDK reports it; 0 when the plain ad carries no size. */
    public int imageWidth;
    public int imageHeight;
    public int video_width;
    public int video_height;

    private final String posId;
    private NativeAdItemListener itemListener;
    private boolean destroyed;

    public NativeAdData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return StandInAds.title(posId);
    }

    public String getDesc() {
        return "Ad";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public String getActionDescription() {
        return "查看详情";
    }

    /** 0 web page, 1 download. */
    public int getInteractType() {
        return 0;
    }

    /** 0 image, 1 video. */
    public int getNativeType() {
        return 0;
    }

    public int getEcpm() {
        return 0;
    }

    public MhCouponInfo getCouponInfo() {
        return null;
    }

    public View getVideoView(Context context) {
        return null;
    }

    public ViewGroup getAdRootView(Context context) {
        return new FrameLayout(context);
    }

    public void registerNativeItemListener(NativeAdItemListener listener) {
        this.itemListener = listener;
    }

    public void onExposed(View rootView, List<View> creativeViews, List<View> clickViews) {
        if (rootView == null) return;
        Runnable click = () -> {
            if (!destroyed && itemListener != null) itemListener.onADClicked();
        };
        StandInAds.onClick(click, creativeViews);
        StandInAds.onClick(click, clickViews);
        Runnable exposed = () -> {
            if (!destroyed && itemListener != null) itemListener.onADExposed();
        };
        if (rootView.isAttachedToWindow()) StandInAds.post(exposed);
        else StandInAds.onShown(rootView, exposed);
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason) {
    }

    public void destroy() {
        destroyed = true;
    }

    /** A native ad's events. */
    public interface NativeAdItemListener {
        void onADExposed();

        void onADClicked();

        void onADClosed();

        void onProgressUpdate(int progress);

        void onVideoPlayStart();

        void onVideoPlayError(int code);

        void onVideoPlayComplete();

        void onDownloadFinished();

        void onInstalled();

        void onStop();

        void onCancel();

        void onDownloadFailed();
    }
}
