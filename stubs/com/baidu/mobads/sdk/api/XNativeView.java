// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), which cannot be had: no network, one plain ad per request.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/** The video view of a native ad: shows the placeholder for the bound ad. */
public class XNativeView extends FrameLayout {
    private NativeResponse ad;

    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse ad) {
        this.ad = ad;
    }

    /**
     * These settings do nothing in this stub, while the Baidu view applies them to the video it
     * plays.
     */
    public void setVideoMute(boolean mute) {
    }

    public void setShowProgress(boolean show) {
    }

    public void setProgressBarColor(int color) {
    }

    public void setProgressBackgroundColor(int color) {
    }

    public void setProgressHeightInDp(int height) {
    }

    public void setUseDownloadFrame(boolean use) {
    }

    public void render() {
        removeAllViews();
        addView(StandInBaidu.placeholder(getContext()));
    }

    public void play() {
    }

    public void pause() {
    }
}
