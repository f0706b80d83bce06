// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which cannot be had: no network, one plain ad per request.
package com.qq.e.comm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0x33, 0x77, 0x55));
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setTextColor(Color.WHITE);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    /** Adds a close button to a placeholder; a click on it runs onClose. */
    public static void addClose(FrameLayout view, Runnable onClose) {
        TextView close = new TextView(view.getContext());
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> onClose.run());
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Full-screen ad over the activity: a click on it runs onClick, its close button removes it and runs onClose. */
    public static FrameLayout overlay(Activity activity, Runnable onClick, Runnable onClose) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout view = placeholder(activity);
        view.setOnClickListener(v -> onClick.run());
        addClose(view, () -> {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            onClose.run();
        });
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Runs onShow once the view is attached to a window. */
    public static void onAttached(View view, Runnable onShow) {
        if (view.isAttachedToWindow()) {
            MAIN.post(onShow);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
