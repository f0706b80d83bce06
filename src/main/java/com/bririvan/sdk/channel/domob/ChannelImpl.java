/*
 * Forwards each ad request of this channel straight to the AdManager2 singleton, one call per ad
 * format, passing every argument through unchanged. No checks, state or exception handling happen
 * here, so all validation and error reporting rest with AdManager2.
 */
package com.bririvan.sdk.channel.domob;

import android.content.Context;

import com.bririvan.sdk.callback.EmptyChannelCallback;
import com.bririvan.sdk.callback.InteractionAdCallback;
import com.bririvan.sdk.callback.RewardAdCallback;
import com.bririvan.sdk.channel.AbstractChannel;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.a.AdManager2;

public class ChannelImpl extends AbstractChannel {

    @Override
    public int getChannelId() {
        // Channel id is the protobuf enum number for the Domob union entry.
        return UnionConfig.UnionDspId.UNION_DOMOB.getNumber();
    }

    @Override
    public boolean sdkExists() {
        // Always reports the SDK as present, with no classpath probe.
        return true;
    }

    @Override
    public void initChannelSdk(Context context, DMConfig dmConfig) {
        // Unlike the other channels, no null check or try block guards this call; whatever
        // AdManager2 does with null arguments applies.
        AdManager2.getInstance().init(context, dmConfig);
    }

    @Override
    public void loadChannelNativeAd(Context context, DMAdConfig adConfig, boolean isPreloaded, EmptyChannelCallback emptyChannelCallback) {
        // Native ads use EmptyChannelCallback, while feed, banner and interstitial use
        // InteractionAdCallback.
        AdManager2.getInstance().loadNative(context, adConfig, isPreloaded, emptyChannelCallback);
    }

    @Override
    public void loadChannelFeedAd(Context context, DMAdConfig adConfig, boolean isPreloaded, InteractionAdCallback interactionAdCallback) {
        AdManager2.getInstance().loadFeed(context, adConfig, isPreloaded, interactionAdCallback);
    }

    @Override
    public void loadChannelBannerAd(Context context, DMAdConfig adConfig, boolean isPreloaded, InteractionAdCallback interactionAdCallback) {
        AdManager2.getInstance().loadBanner(context, adConfig, isPreloaded, interactionAdCallback);
    }

    @Override
    public void loadChannelInteractionAd(Context context, DMAdConfig adConfig, boolean isPreloaded, InteractionAdCallback interactionAdCallback) {
        AdManager2.getInstance().loadInterstitial(context, adConfig, isPreloaded, interactionAdCallback);
    }

    @Override
    public void loadChannelSplashAd(Context context, DMAdConfig adConfig, RewardAdCallback rewardAdCallback) {
        // Splash requests are routed through loadChannelSplashAd, with no isPreloaded flag.
        AdManager2.getInstance().loadSplash(context, adConfig, rewardAdCallback);
    }

    @Override
    public void loadChannelRewardVideoAd(Context context, DMAdConfig adConfig, boolean isPreloaded, RewardAdCallback rewardAdCallback) {
        // Reward video is the only other format besides splash that reports through
        // RewardAdCallback.
        AdManager2.getInstance().loadRewardVideo(context, adConfig, isPreloaded, rewardAdCallback);
    }
}
