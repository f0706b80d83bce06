// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), which cannot be had: no network, one plain ad per request.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

/** Shared part of the Baidu stand-in: load checks, the plain price, bidding notices and the placeholder views. */
abstract class StandInBaidu {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The plain eCPM (cents) an ad carries when its request sets no floor. */
    static final int ECPM = 100;

    final String adPlaceId;
    String appSid;
    int bidFloor;
    boolean loaded;
    LinkedHashMap<String, Object> winNotice;
    LinkedHashMap<String, Object> lossNotice;

    StandInBaidu(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /** The failure message for a load now, or null when the SDK is initialised and the ad place id is set. */
    String loadError() {
        if (!BDAdConfig.isReady()) return "sdk not initialized";
        if (TextUtils.isEmpty(adPlaceId)) return "adPlaceId is empty";
        return null;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public String getECPMLevel() {
        return loaded ? String.valueOf(bidFloor > 0 ? bidFloor : ECPM) : "";
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
        winNotice = params;
        if (listener != null) listener.onBiddingResult(true, "", new HashMap<>());
    }

    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
        lossNotice = params;
        if (listener != null) listener.onBiddingResult(true, "", new HashMap<>());
    }

    public void destroy() {
        loaded = false;
    }

    static FrameLayout placeholder(Context context) {
        return standin.StandInAds.adFrame(context, Color.rgb(0x33, 0x55, 0x99));
    }

    static void addClose(FrameLayout view, Runnable onClose) {
        standin.StandInAds.addClose(view, onClose);
    }

    static void onAttached(View view, Runnable onShow) {
        standin.StandInAds.onAttached(view, onShow);
    }

    /** Full-screen ad over the activity: a click on it runs onClick, its close button removes it and runs onClose. */
    static void overlay(Activity activity, Runnable onClick, Runnable onClose) {
        standin.StandInAds.overlay(activity, Color.rgb(0x33, 0x55, 0x99), onClick, onClose);
    }
}
