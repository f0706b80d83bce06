package com.alimm.tanx.core.ad.ad.reward.model;

// Stand-in for the Tanx (Alimama) ad SDK's video play parameters (com.alimm.tanx.core).
public class VideoParam {
    public boolean mute;
    public boolean autoPlay;

    public VideoParam() {
    }

    public VideoParam(boolean mute, boolean autoPlay) {
        this.mute = mute;
        this.autoPlay = autoPlay;
    }
}
