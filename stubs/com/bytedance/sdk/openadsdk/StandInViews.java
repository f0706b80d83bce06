// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had: no network, one plain ad per request.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/** The placeholder views the stand-in ads show: a solid block with the word "Ad". */
final class StandInViews {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInViews() {
    }

    static FrameLayout placeholder(Context context) {
        return standin.StandInAds.adFrame(context, Color.rgb(0x44, 0x66, 0x88));
    }

    /** Adds a close button to a placeholder; a click on it runs onClose. */
    static void addClose(FrameLayout view, Runnable onClose) {
        standin.StandInAds.addClose(view, onClose);
    }

    /** Full-screen ad over the activity: a click on it runs onClick, its close button removes it and runs onClose. */
    static FrameLayout overlay(Activity activity, Runnable onClick, Runnable onClose) {
        return standin.StandInAds.overlay(activity, Color.rgb(0x44, 0x66, 0x88), onClick, onClose);
    }

    /** Runs onShow once the view is attached to a window. */
    static void onAttached(View view, Runnable onShow) {
        standin.StandInAds.onAttached(view, onShow);
    }
}
