package com.bytedance.sdk.dp;

import java.util.Map;

/** Stand-in for the ByteDance short-drama SDK's draw-feed listener. */
public abstract class IDPDrawListener {
    public void onDPVideoPlay(Map<String, Object> map) {
    }

    public void onDPVideoPause(Map<String, Object> map) {
    }

    public void onDPVideoContinue(Map<String, Object> map) {
    }

    public void onDPVideoCompletion(Map<String, Object> map) {
    }
}
