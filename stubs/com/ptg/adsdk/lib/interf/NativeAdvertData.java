package com.ptg.adsdk.lib.interf;

import com.ptg.adsdk.lib.model.AppInfo;
import com.ptg.adsdk.lib.model.PtgImageInfo;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

// Stand-in for the PTG (Fanwei) ad SDK's ad material (com.ptg.adsdk.lib): a plain image ad opening a web page.
public class NativeAdvertData {
    private final String slotId;

    public NativeAdvertData(String slotId) {
        this.slotId = slotId;
    }

    /** 1 image, 2 video. */
    public int getType() {
        return 1;
    }

    /** 0 web page, 1 download. */
    public int getAction() {
        return 0;
    }

    public String getTitle() {
        return StandInAds.title(slotId);
    }

    public String getDesc() {
        return "Ad";
    }

    public String getButtonText() {
        return "查看详情";
    }

    public int getWidth() {
        return 1280;
    }

    public int getHeight() {
        return 720;
    }

    public AppInfo getApp() {
        return null;
    }

    public List<PtgImageInfo> getImageList() {
        return Collections.emptyList();
    }
}
