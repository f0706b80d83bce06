// Stand-in for the CSJ/Pangle mediation (GroMore) custom-network bridge, which cannot be had.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;

import java.util.List;
import java.util.Map;

public abstract class MediationCustomNativeAd {
    protected String title;
    protected String source;
    protected String description;
    protected String iconUrl;
    protected String imageUrl;
    protected List<String> imageList;
    protected int imageWidth;
    protected int imageHeight;
    protected String actionText;
    protected int adImageMode;
    protected int interactionType;
    protected double biddingPrice;
    protected boolean expressAd;
    protected MediationNativeAdAppInfo nativeAdAppInfo;
    protected Map<String, Object> mediaExtraInfo;

    public void setTitle(String title) { this.title = title; }

    public void setSource(String source) { this.source = source; }

    public void setDescription(String description) { this.description = description; }

    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public void setImageList(List<String> imageList) { this.imageList = imageList; }

    public void setImageWidth(int width) { imageWidth = width; }

    public void setImageHeight(int height) { imageHeight = height; }

    public void setActionText(String actionText) { this.actionText = actionText; }

    public void setAdImageMode(int mode) { adImageMode = mode; }

    public void setInteractionType(int type) { interactionType = type; }

    public void setBiddingPrice(double price) { biddingPrice = price; }

    public void setExpressAd(boolean express) { expressAd = express; }

    public void setNativeAdAppInfo(MediationNativeAdAppInfo info) { nativeAdAppInfo = info; }

    public void setMediaExtraInfo(Map<String, Object> extra) { mediaExtraInfo = extra; }

    public boolean isExpressAd() { return expressAd; }

    public View getExpressView() { return null; }

    public boolean hasDislike() { return false; }

    public TTFeedAd.CustomizeVideo getNativeCustomVideoReporter() { return null; }

    public String getVideoUrl() { return null; }

    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             List<View> dislikeViews, MediationViewBinder binder) {
    }

    public void render() {
    }

    /**
     * Empty here, as is callAdClick; the SDK reports both to the mediation.
     */
    public void callAdShow() {
    }

    public void callAdClick() {
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
