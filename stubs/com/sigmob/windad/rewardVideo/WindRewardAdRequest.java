package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

// Stand-in for the Sigmob ad SDK's reward video request (com.sigmob.windad).
public class WindRewardAdRequest extends WindAdRequest {
    public WindRewardAdRequest(String placementId, String userId, Map<String, String> options) {
        super(placementId, userId, options);
    }
}
