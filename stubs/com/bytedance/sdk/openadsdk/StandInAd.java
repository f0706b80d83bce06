// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had: no network, one plain ad per request.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** One plain ad built from the request's slot; its price is a fixed plain value in cents. */
abstract class StandInAd implements TTClientBidding, MediationNativeManager, MediationFullScreenManager {
    static final int PRICE = 100;

    final AdSlot slot;
    final String requestId = UUID.randomUUID().toString();
    final Map<String, Object> extra = new HashMap<>();
    Double price = (double) PRICE;
    boolean destroyed;

    StandInAd(AdSlot slot) {
        this.slot = slot;
        extra.put("price", PRICE);
        extra.put("request_id", requestId);
    }

    String title() {
        return "Ad " + slot.getCodeId();
    }

    public Map<String, Object> getMediaExtraInfo() {
        return extra;
    }

    @Override
    public void win(Double price) {
        this.price = price;
    }

    @Override
    public void loss(Double price, String reason, String winBidder) {
    }

    @Override
    public void setPrice(Double price) {
        this.price = price;
    }

    @Override
    public MediationAdEcpmInfo getShowEcpm() {
        return new MediationAdEcpmInfo("pangle", slot.getCodeId(), String.valueOf(PRICE), requestId);
    }

    @Override
    public MediationAdEcpmInfo getBestEcpm() {
        return getShowEcpm();
    }

    @Override
    public boolean isReady() {
        return !destroyed;
    }

    @Override
    public boolean isExpress() {
        return false;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
