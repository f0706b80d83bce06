package com.bytedance.sdk.dp;

import java.util.Map;

/** Stand-in for the ByteDance short-drama SDK's drama-detail listener (episode lock and playback events). */
public abstract class IDPDramaListener {

    /** Handed to the app for a blocked episode; the app calls it once the episode is unlocked. */
    public interface Callback {
        void onDramaRewardArrived();
    }

    /** True when the episode at index (0-based) may play without the app unlocking it. */
    public boolean isNeedBlock(DPDrama drama, int index, Map<String, Object> extra) {
        return false;
    }

    public void showAdIfNeeded(DPDrama drama, Callback callback, Map<String, Object> extra) {
    }

    public void onDPPageChange(int position, Map<String, Object> extra) {
    }

    public void onDPVideoPlay(Map<String, Object> extra) {
    }

    public void onDPVideoPause(Map<String, Object> extra) {
    }

    public void onDPVideoContinue(Map<String, Object> extra) {
    }

    public void onDPVideoCompletion(Map<String, Object> extra) {
    }

    public void onDPVideoOver(Map<String, Object> extra) {
    }

    public void onDramaSwitch(Map<String, Object> extra) {
    }
}
