package com.hihonor.adsdk.base.api;

import com.hihonor.adsdk.base.callback.AdListener;

import standin.StandInAds;

// Stand-in for the Honor ad SDK's base ad (com.hihonor.adsdk): request id, price (none: the stand-in has no bid),
// the event listener.
public abstract class BaseExpressAd {
    private static int seq;
    protected final String slotId;
    private final String requestId;
    protected AdListener adListener;

    protected BaseExpressAd(String slotId) {
        this.slotId = slotId;
        this.requestId = "hn-" + slotId + "-" + (++seq);
    }

    public String getRequestId() {
        return requestId;
    }

    public long getEcpm() {
        return 0;
    }

    public String getTitle() {
        return StandInAds.title(slotId);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    protected void shown() {
        if (adListener != null) adListener.onAdImpression();
    }

    protected void clicked() {
        if (adListener != null) adListener.onAdClicked();
    }

    public void release() {
        adListener = null;
    }
}
