package com.qumeng.advlib.api;

import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.qumeng.advlib.core.QMConfig;
import com.qumeng.advlib.core.StandInQmAd;

// Stand-in for the Qumeng ad SDK's entry point AiClkAdManager (com.qumeng.advlib).
public class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();
    private QMConfig config;

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return "3.450.0";
    }

    public void init(QMConfig config) {
        this.config = config;
    }

    public boolean isInit() {
        return config != null;
    }

    public IMultiAdRequest createAdRequest() {
        return new StandInQmAd.Request(config);
    }

    /** Closes an interstitial the SDK is showing. */
    public void closeInteractionAd(IMultiAdObject ad) {
        if (ad instanceof StandInQmAd) ((StandInQmAd) ad).close();
    }
}
