package com.jd.ad.sdk.dl.model;

// Stand-in for the JD (JADYun) ad SDK's video progress reporter (com.jd.ad.sdk); nothing is sent.
public class JADVideoReporter {
    public void reportVideoWillStart() {
    }

    public void reportVideoStart(float seconds) {
    }

    public void reportVideoPause(float seconds) {
    }

    public void reportVideoResume(float seconds) {
    }

    public void reportVideoCompleted(float seconds) {
    }
}
