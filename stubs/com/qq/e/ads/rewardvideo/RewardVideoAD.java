// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which cannot be had: no network, one plain ad per request.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.StandInBiddingAD;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;

import java.util.HashMap;

/** Reward video: loadAD answers onADLoad and onVideoCached or onError; showAD covers the activity, its close button rewards and closes. */
public class RewardVideoAD extends StandInBiddingAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * volumeOn is ignored here, while the real SDK starts the video with sound on or off by it.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        AdError error = StandInAds.checkLoad(posId);
        StandInAds.MAIN.post(() -> {
            if (error != null) {
                listener.onError(error);
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        showAD(context instanceof Activity ? (Activity) context : null);
    }

    public void showAD(Activity activity) {
        if (!isValid() || activity == null) return;
        shown = true;
        StandInAds.overlay(activity, listener::onADClick, () -> {
            listener.onVideoComplete();
            HashMap<String, Object> reward = new HashMap<>();
            reward.put("transId", extraInfo.get("request_id"));
            listener.onReward(reward);
            listener.onADClose();
        });
        listener.onADShow();
        listener.onADExpose();
    }
}
