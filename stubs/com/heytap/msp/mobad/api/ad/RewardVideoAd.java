package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import standin.StandInAds;

// Stand-in for the OPPO (heytap MSP) ad SDK's reward video ad (com.heytap.msp.mobad.api): shows the placeholder full
// screen over the activity it was created with; the reward comes when the user closes it after it played.
public class RewardVideoAd {
    private final Context context;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private boolean ready;
    private int bidPrice;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        StandInAds.post(() -> {
            if (listener == null) return;
            if (context == null || StandInAds.isEmpty(posId)) {
                listener.onAdFailed(10003, "posId is empty");
                return;
            }
            ready = true;
            listener.onAdSuccess();
        });
    }

    public int getECPM() {
        return bidPrice;
    }

    public void setBidECPM(int price) {
        bidPrice = price;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) return;
        if (!(context instanceof Activity)) {
            listener.onVideoPlayError("context is not an Activity");
            return;
        }
        ready = false;
        StandInAds.showFullScreen((Activity) context, new StandInAds.FullScreenEvents() {
            public void onShow() { listener.onVideoPlayStart(); }
            public void onClick() { listener.onAdClick(0); }
            public void onClose() {
                listener.onVideoPlayComplete();
                listener.onReward();
                listener.onVideoPlayClose(0);
            }
        });
    }

    public void notifyRankWin(int price) {
    }

    public void notifyRankLoss(int reason, String winner, int price) {
    }

    public void destroyAd() {
        ready = false;
    }
}
