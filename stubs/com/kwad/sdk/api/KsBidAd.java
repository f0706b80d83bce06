// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had: no network, one plain ad per request.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

/** The pricing and bidding members every Kuaishou ad object shares. */
public interface KsBidAd {
    int getECPM();

    void setBidEcpm(int ecpm);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);

    int getMaterialType();

    int getInteractionType();
}
