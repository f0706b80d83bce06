package com.sigmob.windad;

import java.util.Map;

import standin.StandInAds;

// Stand-in for the Sigmob ad SDK's base ad request (com.sigmob.windad).
public class WindAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, String> options;
    private boolean enableScreenLockDisPlayAd;
    private boolean enableKeepOn;

    public WindAdRequest(String placementId, String userId, Map<String, String> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setEnableScreenLockDisPlayAd(boolean enable) {
        enableScreenLockDisPlayAd = enable;
    }

    public void setEnableKeepOn(boolean enable) {
        enableKeepOn = enable;
    }

    /** The error a load of this request answers with, or null when it can be served. */
    public WindAdError check() {
        if (!WindAds.sharedAds().isStarted()) return WindAdError.ERROR_SIGMOB_NOT_INIT;
        if (StandInAds.isEmpty(placementId)) return WindAdError.ERROR_SIGMOB_PLACEMENTID_EMPTY;
        return null;
    }
}
