// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), which cannot be had: no network, one plain ad per request.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/** The plain native ad a load answers with: shown when its registered container is attached, clicked through the registered views. */
public class XAdNativeResponse extends StandInBaidu implements NativeResponse {
    private final MaterialType materialType;

    XAdNativeResponse(String adPlaceId, int bidFloor, MaterialType materialType) {
        super(adPlaceId);
        this.bidFloor = bidFloor;
        this.materialType = materialType;
        loaded = true;
    }

    @Override public String getTitle() { return "Ad " + adPlaceId; }

    @Override public String getDesc() { return "Ad " + adPlaceId; }

    @Override public String getIconUrl() { return getImageUrl(); }

    @Override public String getImageUrl() { return "standin://baidu/" + adPlaceId; }

    @Override public List<String> getMultiPicUrls() { return Collections.emptyList(); }

    @Override public int getMainPicWidth() { return 1280; }

    @Override public int getMainPicHeight() { return 720; }

    @Override public String getBrandName() { return "baidu"; }

    @Override public String getPublisher() { return null; }

    @Override public String getAppPackage() { return null; }

    @Override public long getAppSize() { return 0; }

    @Override public String getAppVersion() { return null; }

    @Override public String getAppPrivacyLink() { return null; }

    @Override public String getAppPermissionLink() { return null; }

    @Override public String getAppFunctionLink() { return null; }

    @Override public String getActButtonString() { return "Open"; }

    @Override public int getAdActionType() { return 1; }

    @Override public MaterialType getMaterialType() { return materialType; }

    @Override public int getDownloadStatus() { return -1; }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        if (listener == null) return;
        if (clickViews != null) {
            for (View v : clickViews) v.setOnClickListener(c -> listener.onAdClick());
        }
        if (creativeViews != null) {
            for (View v : creativeViews) v.setOnClickListener(c -> listener.onAdClick());
        }
        if (container != null) onAttached(container, listener::onADExposed);
    }

    @Override public void recordImpression(View view) { }

    @Override public void setAdPrivacyListener(AdDownloadWindowListener listener) { }

    @Override
    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
        super.biddingSuccess(params, listener);
    }

    @Override
    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
        super.biddingFail(params, listener);
    }

    @Override public String getECPMLevel() { return super.getECPMLevel(); }

    /** The stand-in has no interactive (shake, coupon, commerce, flip) creatives: none of these views exists. */
    @Override public View renderShakeView(int width, int height, AdShakeViewListener listener) { return null; }

    @Override public View renderShopCouponMagneticStickerView(int width, int height, AdShakeViewListener listener) { return null; }

    @Override public View renderECommerceView(AdShakeViewListener listener) { return null; }

    @Override public View renderCouponFloatView(AdShakeViewListener listener) { return null; }

    @Override public View renderFlipPageView() { return null; }
}
