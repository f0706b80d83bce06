package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import standin.StandInAds;

// Stand-in for the vivo ad SDK's reward video ad (com.vivo.mobilead): shows the placeholder full screen; the reward
// is verified when the user closes it. Price = the floor price.
public class UnifiedVivoRewardVideoAd {
    private final Context context;
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private boolean ready;

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            if (listener == null) return;
            if (context == null || params == null || StandInAds.isEmpty(params.getPositionId())) {
                listener.onAdFailed(new VivoAdError(402116, "position id is empty"));
                return;
            }
            ready = true;
            listener.onAdReady();
        });
    }

    public int getPrice() {
        return params == null ? 0 : params.getFloorPrice();
    }

    public void showAd(Activity activity) {
        if (!ready || activity == null) return;
        ready = false;
        StandInAds.showFullScreen(activity, new StandInAds.FullScreenEvents() {
            public void onShow() { listener.onAdShow(); }
            public void onClick() { listener.onAdClick(); }
            public void onClose() {
                listener.onRewardVerify();
                listener.onAdClose();
            }
        });
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int reason, int winPrice, int winBidder, String winPkg) {
    }

    public void destroy() {
        ready = false;
    }
}
