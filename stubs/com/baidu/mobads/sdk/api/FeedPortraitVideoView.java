// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), which cannot be had: no network, one plain ad per request.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/** The portrait video view of a native ad: shows the placeholder for the bound ad. */
public class FeedPortraitVideoView extends FrameLayout {
    private NativeResponse ad;

    public FeedPortraitVideoView(Context context) {
        super(context);
    }

    public void setAdData(NativeResponse ad) {
        this.ad = ad;
        removeAllViews();
        addView(StandInBaidu.placeholder(getContext()));
    }

    public void setCanClickVideo(boolean can) {
    }

    public void setVideoMute(boolean mute) {
    }

    public void setShowProgress(boolean show) {
    }

    public void setProgressBackgroundColor(int color) {
    }

    public void setProgressBarColor(int color) {
    }

    public void setProgressHeightInDp(int heightDp) {
    }

    public void setUseDownloadFrame(boolean use) {
    }

    /**
     * play and pause do nothing; the placeholder has no video to run.
     */
    public void play() {
    }

    public void pause() {
    }
}
