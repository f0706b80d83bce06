// Stand-in for the CSJ/Pangle mediation (GroMore) custom-network bridge, which cannot be had.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

/** Common part of the custom-network loaders: the mediation reads the outcome the adapter reports. */
public abstract class MediationCustomBaseLoader {
    /** 0 waterfall, 1 client bidding, 2 server bidding. */
    protected int biddingType;
    private boolean loaded;
    private double price;
    private int errorCode;
    private String errorMsg;

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config);

    public int getBiddingType() {
        return biddingType;
    }

    public boolean isClientBidding() {
        return biddingType == 1;
    }

    /**
     * Only records the outcome here; the SDK's version also reports the load to the mediation.
     */
    public void callLoadSuccess() {
        loaded = true;
    }

    public void callLoadSuccess(double price) {
        loaded = true;
        this.price = price;
    }

    public void callLoadFail(int code, String msg) {
        loaded = false;
        errorCode = code;
        errorMsg = msg;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public double getPrice() {
        return price;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onDestroy() {
    }
}
