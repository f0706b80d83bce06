// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had: no network, one plain ad per request.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.Collections;
import java.util.List;

/** A self-rendered (feed, draw, native) ad: shown when its registered container is attached, clicked through the registered views. */
class StandInFeedAd extends StandInAd implements TTDrawFeedAd {
    private final Context context;
    private final TTImage image;
    private View adView;
    private ExpressRenderListener renderListener;

    StandInFeedAd(Context context, AdSlot slot) {
        super(slot);
        this.context = context;
        int w = slot.getImgAcceptedWidth() > 0 ? slot.getImgAcceptedWidth() : 690;
        int h = slot.getImgAcceptedHeight() > 0 ? slot.getImgAcceptedHeight() : 388;
        image = new TTImage(w, h, "standin://pangle/" + slot.getCodeId());
    }

    @Override public String getTitle() { return title(); }

    @Override public String getDescription() { return title(); }

    @Override public String getButtonText() { return "Open"; }

    @Override public String getSource() { return "pangle"; }

    @Override public TTImage getIcon() { return image; }

    @Override public List<TTImage> getImageList() { return Collections.singletonList(image); }

    @Override public TTImage getVideoCoverImage() { return null; }

    @Override public int getImageMode() { return TTAdConstant.IMAGE_MODE_LARGE_IMG; }

    @Override public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_BROWSER; }

    @Override
    public View getAdView() {
        if (adView == null) adView = StandInViews.placeholder(context);
        return adView;
    }

    @Override public Bitmap getAdLogo() { return null; }

    @Override public ComplianceInfo getComplianceInfo() { return null; }

    @Override public MediationNativeManager getMediationManager() { return this; }

    @Override public double getVideoDuration() { return 0; }

    @Override public CustomizeVideo getCustomVideo() { return null; }

    @Override
    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        register(container, Collections.singletonList(clickView), null, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView,
                                           AdInteractionListener listener) {
        register(container, clickViews, creativeViews, listener);
    }

    @Override
    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           List<View> directDownloadViews, AdInteractionListener listener) {
        register(container, clickViews, creativeViews, listener);
    }

    @Override
    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           List<View> directDownloadViews, AdInteractionListener listener,
                                           com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder binder) {
        register(container, clickViews, creativeViews, listener);
    }

    /** The plain ad has no shake or easy-play widget, so these listeners hear nothing. */
    @Override public void setAdInteractionListener(ShakeListener listener) { }

    @Override public void setEasyPlayWidgetListener(EasyPlayWidgetListener listener) { }

    private void register(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        if (listener == null) return;
        if (clickViews != null) {
            for (View v : clickViews) v.setOnClickListener(c -> listener.onAdClicked(c, this));
        }
        if (creativeViews != null) {
            for (View v : creativeViews) v.setOnClickListener(c -> listener.onAdCreativeClick(c, this));
        }
        if (container != null) StandInViews.onAttached(container, () -> listener.onAdShow(this));
    }

    @Override public void setDownloadListener(TTAppDownloadListener listener) { }

    @Override public void setExpressRenderListener(ExpressRenderListener listener) { renderListener = listener; }

    /** Renders the placeholder; a mediation render listener also hears its show and clicks. */
    @Override
    public void render() {
        View view = getAdView();
        if (renderListener instanceof MediationExpressRenderListener) {
            MediationExpressRenderListener listener = (MediationExpressRenderListener) renderListener;
            view.setOnClickListener(v -> listener.onAdClick());
            StandInViews.onAttached(view, listener::onAdShow);
        }
        StandInViews.MAIN.post(() -> {
            if (renderListener != null) {
                renderListener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight(), isExpress());
            }
        });
    }

    @Override public void setCanInterruptVideoPlay(boolean can) { }

    @Override public void setDrawVideoListener(DrawVideoListener listener) { }
}
