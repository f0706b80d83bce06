package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

// Stand-in for the Sigmob ad SDK's native request (com.sigmob.windad).
public class WindNativeAdRequest extends WindAdRequest {
    public WindNativeAdRequest(String placementId, String userId, Map<String, String> options) {
        super(placementId, userId, options);
    }
}
