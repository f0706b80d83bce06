package com.jd.ad.sdk.dl.addata;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

// Stand-in for the JD (JADYun) ad SDK's ad material (com.jd.ad.sdk): a plain image ad without images.
public class JADMaterialData {
    private final String slotId;

    public JADMaterialData(String slotId) {
        this.slotId = slotId;
    }

    public String getTitle() {
        return StandInAds.title(slotId);
    }

    public String getDescription() {
        return "Ad";
    }

    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    public int getImageWidth() {
        return 1280;
    }

    public int getImageHeight() {
        return 720;
    }

    /** 10007/10008 video specs; others image. */
    public int getMediaSpecSetType() {
        return 10001;
    }

    public String getVideoUrl() {
        return "";
    }

    public int getVideoDuration() {
        return 0;
    }

    public int getVideoResolutionWidth() {
        return 0;
    }

    public int getVideoResolutionHeight() {
        return 0;
    }
}
