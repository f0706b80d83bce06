// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which cannot be had: no network, one plain ad per request.
package com.qq.e.comm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Shared part of the GDT stand-in ads: the checks a load makes, the plain price and the placeholder views. */
public final class StandInAds {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The plain eCPM (cents) every stand-in ad carries. */
    public static final int ECPM = 100;

    private StandInAds() {
    }

    /** The error a load with this placement id answers with, or null when it can load. */
    public static AdError checkLoad(String posId) {
        if (!GDTAdSdk.isInitialized()) return new AdError(2003, "sdk not initialized");
        if (TextUtils.isEmpty(posId)) return new AdError(4001, "posId is empty");
        return null;
    }

    public static Map<String, Object> extraInfo() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("request_id", UUID.randomUUID().toString());
        return extra;
    }

    public static FrameLayout placeholder(Context context) {
        return standin.StandInAds.adFrame(context, Color.rgb(0x33, 0x77, 0x55));
    }

    /** Adds a close button to a placeholder; a click on it runs onClose. */
    public static void addClose(FrameLayout view, Runnable onClose) {
        standin.StandInAds.addClose(view, onClose);
    }

    /** Full-screen ad over the activity: a click on it runs onClick, its close button removes it and runs onClose. */
    public static FrameLayout overlay(Activity activity, Runnable onClick, Runnable onClose) {
        return standin.StandInAds.overlay(activity, Color.rgb(0x33, 0x77, 0x55), onClick, onClose);
    }

    /** Runs onShow once the view is attached to a window. */
    public static void onAttached(View view, Runnable onShow) {
        standin.StandInAds.onAttached(view, onShow);
    }
}
