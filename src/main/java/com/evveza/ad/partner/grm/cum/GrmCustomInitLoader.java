/*
 * Answers the mediation SDK's init request for this custom network by mapping the app id to an
 * AdConfig2 through GrmUtil. With no match, init is reported successful straight away. With a
 * match, the AbstractAdSdk for it supplies the version returned by getNetworkSdkVersion before
 * success is reported. A null init config, or a match with no AbstractAdSdk, returns without
 * reporting anything.
 */
package com.evveza.ad.partner.grm.cum;

import android.content.Context;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.evveza.ad.partner.grm.GrmUtils;

import java.util.Map;

import ad.sdk.AdSdk;
import ad.sdk.config.AdConfig2;
import ad.sdk.base.AbstractAdSdk;
import app.ad.track.AdUtils;

@Keep
public class GrmCustomInitLoader extends MediationCustomInitLoader {

    /**
     * Reported as the network version until initializeADN finds an SDK for the app id.
     */
    public String sdkVersion = "1.0.0";

    @Override
    public String getNetworkSdkVersion() {
        return sdkVersion;
    }

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig mediationCustomInitConfig, Map<String, Object> map) {
        String init1 = "sdk初始化处理，配置1是否为空: " + (mediationCustomInitConfig == null) + " isMainThread: " + AdUtils.isMainThread();
        if (mediationCustomInitConfig == null) {
            return;
        }
        // Looked up by app key, whereas the loaders look configs up by placeId.
        AdConfig2 adContent = GrmUtil.getAdConfigByAppKey(mediationCustomInitConfig.getAppId());
        String init2 = "sdk初始化处理，配置2是否为空: " + (adContent == null) + " appId: " + mediationCustomInitConfig.getAppId() + " 广告商: " + GrmUtils.getAdnName(mediationCustomInitConfig.getADNName());
        if (adContent == null) {
            callInitSuccess();
            return;
        }

        AbstractAdSdk adSdk = AdSdk.getSdkController().getAdSdk(adContent);
        if (adSdk != null) {
            sdkVersion = adSdk.getSDKVersion();
            callInitSuccess();
        }
    }
}
