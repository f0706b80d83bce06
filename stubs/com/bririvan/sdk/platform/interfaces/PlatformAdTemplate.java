package com.bririvan.sdk.platform.interfaces;

import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.bririvan.sdk.platform.interfaces.nativead.DMLoadNativeAdListener;

// Stand-in for the Domob ad SDK's entry contract (com.bririvan.sdk public API), the one the in-tree DMAdSdk implements.
public interface PlatformAdTemplate {
    void init(Context context, DMConfig config);

    boolean isInitSuccess();

    void loadSplashAdTemplate(Context context, DMAdConfig config, DMSplashAdListener listener);

    void loadBannerAdTemplate(Context context, DMAdConfig config, DMLoadTemplateAdListener listener);

    void loadInteractionAdTemplate(Context context, DMAdConfig config, DMLoadTemplateAdListener listener);

    void loadRewardVideoAdTemplate(Context context, DMAdConfig config, DMRewardAdListener listener);

    void loadFeedNativeAd(Context context, DMAdConfig config, DMLoadNativeAdListener listener);

    void loadFeedAdTemplate(Context context, DMAdConfig config, DMLoadTemplateAdListener listener);
}
