package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

import standin.StandInAds;

// Stand-in for the vivo ad SDK's native video view (com.vivo.mobilead): the placeholder; start() plays it to its end.
public class NativeVideoView extends FrameLayout {
    private MediaListener mediaListener;

    public NativeVideoView(Context context) {
        super(context);
        addView(StandInAds.placeholder(context));
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    public void start() {
        StandInAds.post(() -> {
            if (mediaListener == null) return;
            mediaListener.onVideoStart();
            mediaListener.onVideoPlay();
            mediaListener.onVideoCompletion();
        });
    }

    public void pause() {
        if (mediaListener != null) mediaListener.onVideoPause();
    }

    public void release() {
        mediaListener = null;
    }
}
