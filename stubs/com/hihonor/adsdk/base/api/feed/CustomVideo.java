package com.hihonor.adsdk.base.api.feed;

// Stand-in for the Honor ad SDK's self-played video of a feed ad (com.hihonor.adsdk); the stand-in ads have none.
public interface CustomVideo {
    String getVideoUrl();

    void reportVideoStart();

    void reportVideoResume();

    void reportVideoPause();

    void reportVideoEnd();
}
