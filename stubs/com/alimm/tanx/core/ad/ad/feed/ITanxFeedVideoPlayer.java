package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

// Stand-in for the Tanx (Alimama) ad SDK's feed video player (com.alimm.tanx.core).
public interface ITanxFeedVideoPlayer {
    View getVideoAdView(ITanxFeedVideoAdListener listener);

    void mute();
}
