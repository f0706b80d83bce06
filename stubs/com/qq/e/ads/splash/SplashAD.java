// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which cannot be had: no network, one plain ad per request.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.StandInBiddingAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;

/** Splash: fetch answers onADLoaded or onNoAD; shown in a container it is exposed, clicked on its view, dismissed by its skip button or after five seconds. */
public class SplashAD extends StandInBiddingAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private ServerSideVerificationOptions options;
    private ADRewardListener rewardListener;
    private boolean dismissed;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * fetchDelay is ignored here, while the real SDK takes it as the fetch timeout in
     * milliseconds.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener);
    }

    public void preLoad() {
    }

    public void fetchAdOnly() {
        AdError error = StandInAds.checkLoad(posId);
        StandInAds.MAIN.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
        });
    }

    public void fetchFullScreenAdOnly() {
        fetchAdOnly();
    }

    public void showAd(ViewGroup container) {
        if (!isValid()) return;
        shown = true;
        FrameLayout view = StandInAds.placeholder(context);
        view.setOnClickListener(v -> listener.onADClicked());
        StandInAds.addClose(view, this::dismiss);
        StandInAds.onAttached(view, () -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(5000);
            StandInAds.MAIN.postDelayed(this::dismiss, 5000);
        });
        container.removeAllViews();
        container.addView(view);
    }

    public void showFullScreenAd(ViewGroup container) {
        showAd(container);
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        listener.onADDismissed();
    }

    public void zoomOutAnimationFinish() {
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void setRewardListener(ADRewardListener listener) {
        rewardListener = listener;
    }
}
