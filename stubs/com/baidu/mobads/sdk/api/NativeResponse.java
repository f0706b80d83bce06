// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), which cannot be had: no network, one plain ad per request.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    int getMainPicWidth();

    int getMainPicHeight();

    String getBrandName();

    String getPublisher();

    String getAppPackage();

    long getAppSize();

    String getAppVersion();

    String getAppPrivacyLink();

    String getAppPermissionLink();

    String getAppFunctionLink();

    String getActButtonString();

    int getAdActionType();

    MaterialType getMaterialType();

    String getECPMLevel();

    int getDownloadStatus();

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    void recordImpression(View view);

    void setAdPrivacyListener(AdDownloadWindowListener listener);

    void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener);

    View renderShakeView(int width, int height, AdShakeViewListener listener);

    View renderShopCouponMagneticStickerView(int width, int height, AdShakeViewListener listener);

    View renderECommerceView(AdShakeViewListener listener);

    View renderCouponFloatView(AdShakeViewListener listener);

    View renderFlipPageView();

    enum MaterialType {
        NORMAL, VIDEO, HTML, LIVE
    }

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();

        void adActReward(int type);

        void adActRewardSuccess();
    }

    interface AdDownloadWindowListener {
        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();

        void onADFunctionClick();

        void adDownloadWindowShow();

        void adDownloadWindowClose();
    }

    interface AdShakeViewListener {
        void onDismiss();
    }
}
