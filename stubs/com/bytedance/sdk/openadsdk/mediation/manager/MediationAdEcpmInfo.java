// Stand-in for the CSJ/Pangle ad SDK with its mediation (GroMore) classes, which cannot be had: no network, one plain ad per request.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Map;

public class MediationAdEcpmInfo {
    private final String sdkName;
    private final String slotId;
    private final String ecpm;
    private final String requestId;

    public MediationAdEcpmInfo(String sdkName, String slotId, String ecpm, String requestId) {
        this.sdkName = sdkName;
        this.slotId = slotId;
        this.ecpm = ecpm;
        this.requestId = requestId;
    }

    public String getSdkName() {
        return sdkName;
    }

    /**
     * This and the other fixed getters below ignore the ad here; the SDK fills them from the
     * served ad.
     */
    public String getCustomSdkName() {
        return "";
    }

    public String getSlotId() {
        return slotId;
    }

    public String getLevelTag() {
        return "";
    }

    public String getEcpm() {
        return ecpm;
    }

    public int getReqBiddingType() {
        return 1;
    }

    public String getErrorMsg() {
        return "";
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRitType() {
        return "";
    }

    public String getSegmentId() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public String getSubChannel() {
        return "";
    }

    public String getAbTestId() {
        return "";
    }

    public String getScenarioId() {
        return "";
    }

    public int getSubRitType() {
        return 0;
    }

    public Map<String, String> getCustomData() {
        return null;
    }
}
