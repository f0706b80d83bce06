// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), which cannot be had: no network, one plain ad per request.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Reward video: load answers onAdLoaded or onAdFailed; show opens MobRewardVideoActivity, where a click is a click and the close button rewards and closes. */
public class RewardVideoAd extends StandInBaidu {
    private final Context context;
    final RewardVideoAdListener listener;
    private RequestParameters parameters;
    private String userId;
    private String extraInfo;
    private boolean showDialogOnSkip;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        super(adPlaceId);
        this.context = context;
        this.listener = listener;
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this(context, adPlaceId, listener);
    }

    public void setRequestParameters(RequestParameters parameters) {
        this.parameters = parameters;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setShowDialogOnSkip(boolean show) {
        showDialogOnSkip = show;
    }

    public void load() {
        String error = loadError();
        MAIN.post(() -> {
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        MobRewardVideoActivity.pending = this;
        Intent intent = new Intent(context, MobRewardVideoActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Called by MobRewardVideoActivity when its close button ends the watched video. */
    void onWatched() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("userId", userId);
        listener.onRewardVerify(true);
        listener.onRewardVerify(true, extra);
        listener.onAdClose(1f);
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdSkip(float playScale);

        void onAdLoaded();

        /** Older listeners hear only this one. */
        default void onRewardVerify(boolean rewardVerify) {
        }

        /** Newer listeners hear the reward with its extra data. */
        default void onRewardVerify(boolean rewardVerify, Map<String, Object> extra) {
        }

        default void playCompletion() {
        }
    }
}
