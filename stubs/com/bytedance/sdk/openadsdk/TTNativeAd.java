// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had: no network, one plain ad per request.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;
import java.util.Map;

public interface TTNativeAd extends TTClientBidding {
    String getTitle();

    String getDescription();

    String getButtonText();

    String getSource();

    TTImage getIcon();

    List<TTImage> getImageList();

    TTImage getVideoCoverImage();

    int getImageMode();

    int getInteractionType();

    View getAdView();

    Bitmap getAdLogo();

    ComplianceInfo getComplianceInfo();

    Map<String, Object> getMediaExtraInfo();

    MediationNativeManager getMediationManager();

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView,
                                    AdInteractionListener listener);

    void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    List<View> directDownloadViews, AdInteractionListener listener);

    /** GroMore's form: the same registration with the binder naming the views of a self-rendered ad. */
    void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    List<View> directDownloadViews, AdInteractionListener listener,
                                    com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder binder);

    void setAdInteractionListener(ShakeListener listener);

    void setEasyPlayWidgetListener(EasyPlayWidgetListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void setExpressRenderListener(ExpressRenderListener listener);

    void render();

    void destroy();

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    /** Hears the ad's own interactions (such as a shake) with their type and extra data. */
    interface ShakeListener {
        void onInteraction(int adType, Map<String, Object> extra);
    }

    interface EasyPlayWidgetListener {
        void onInfo(JSONObject info);

        void onCanRenderSuccess(JSONObject info);

        void onCanRenderFail(JSONObject info);

        JSONObject getEstimatedInteractionArea();

        void onClose();
    }

    interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }
}
