package com.qumeng.advlib.core;

import android.os.Bundle;

// Stand-in for the Qumeng ad SDK's request parameters and listeners (com.qumeng.advlib).
public class AdRequestParam {
    /** Ad types: 2 interstitial, 3 feed, 4 reward video, 6 splash. */
    public final String adslotID;
    public final int adType;
    public final ADLoadListener adLoadListener;

    private AdRequestParam(Builder b) {
        adslotID = b.adslotID;
        adType = b.adType;
        adLoadListener = b.adLoadListener;
    }

    public static class Builder {
        private String adslotID;
        private int adType;
        private ADLoadListener adLoadListener;

        public Builder adslotID(String id) {
            this.adslotID = id;
            return this;
        }

        public Builder adType(int type) {
            this.adType = type;
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            this.adLoadListener = listener;
            return this;
        }

        public AdRequestParam build() {
            return new AdRequestParam(this);
        }
    }

    /** The load result. */
    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject ad);

        void onAdFailed(String msg);
    }

    /** An interstitial's events. */
    public interface ADInteractionListener {
        void onADExposed();

        void onAdClick();

        void onAdClose(Bundle bundle);

        void onAdFailed(String msg);
    }

    /** A reward video's events. */
    public interface ADRewardVideoListener {
        void onAdShow(Bundle bundle);

        void onAdClick(Bundle bundle);

        void onAdClose(Bundle bundle);

        void onVideoComplete(Bundle bundle);

        void onReward(Bundle bundle);

        void onSkippedVideo(Bundle bundle);

        void onVideoError(Bundle bundle);
    }
}
