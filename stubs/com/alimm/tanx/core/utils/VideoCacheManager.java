package com.alimm.tanx.core.utils;

import com.alimm.tanx.core.ad.ITanxAd;

// Stand-in for the Tanx (Alimama) ad SDK's video cache (com.alimm.tanx.core): the stand-in ads cache no video.
public class VideoCacheManager {
    private static final VideoCacheManager INSTANCE = new VideoCacheManager();

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    public void clearThis(ITanxAd ad) {
    }
}
