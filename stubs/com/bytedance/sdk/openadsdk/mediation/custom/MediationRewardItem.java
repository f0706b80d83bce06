// Stand-in for the CSJ/Pangle ad SDK with its mediation (GroMore) classes, which cannot be had: no network, one plain ad per request.
package com.bytedance.sdk.openadsdk.mediation.custom;

import java.util.Map;

public interface MediationRewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();

    Map<String, Object> getCustomData();
}
