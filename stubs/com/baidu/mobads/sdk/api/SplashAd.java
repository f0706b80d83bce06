// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), which cannot be had: no network, one plain ad per request.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Splash: load answers onADLoaded or onAdFailed; shown in a container it is exposed, clicked on its view, skipped by its close button or dismissed after five seconds. */
public class SplashAd extends StandInBaidu {
    private final Context context;
    private final SplashInteractionListener listener;
    private boolean dismissed;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        super(adPlaceId);
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        String error = loadError();
        MAIN.post(() -> {
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(ViewGroup container) {
        if (!loaded) return;
        FrameLayout view = placeholder(context);
        view.setOnClickListener(v -> listener.onAdClick());
        addClose(view, () -> {
            listener.onAdSkip();
            dismiss();
        });
        onAttached(view, () -> {
            listener.onAdPresent();
            listener.onAdExposed();
            MAIN.postDelayed(this::dismiss, 5000);
        });
        container.removeAllViews();
        container.addView(view);
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        listener.onAdDismissed();
    }

    /** No splash focus ad follows the stand-in's splash, so the activity is finished at once. */
    public void finishAndJump(Intent intent, OnFinishListener listener) {
        if (listener != null) listener.onFinishActivity();
    }

    /** No splash focus ad is pending in the stand-in, so nothing is shown over the activity. */
    public static void registerEnterTransition(Activity activity, int x, int y, SplashFocusAdListener listener) {
    }

    public interface OnFinishListener {
        void onFinishActivity();
    }

    public interface SplashFocusAdListener {
        void onAdIconShow();

        void onAdClick();

        void onAdClose();

        void onLpClosed();
    }
}
