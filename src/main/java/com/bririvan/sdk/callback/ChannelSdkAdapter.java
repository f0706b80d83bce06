/*
 * Defines what a channel integration must provide: one setup call taking a DMConfig, three ad
 * loads for a DMAdConfig with a bidding flag, and a presence check. Feed and interaction loads
 * both report through InteractionAdCallback, while reward video loads report through
 * RewardAdCallback.
 */
package com.bririvan.sdk.callback;

import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;

public interface ChannelSdkAdapter {
    void initChannelSdk(Context context, DMConfig config);

    void loadChannelFeedAd(Context context, DMAdConfig adConfig, boolean bidding, InteractionAdCallback interactionAdCallback);

    void loadChannelInteractionAd(Context context, DMAdConfig adConfig, boolean bidding, InteractionAdCallback interactionAdCallback);

    void loadChannelRewardVideoAd(Context context, DMAdConfig adConfig, boolean bidding, RewardAdCallback rewardAdCallback);

    boolean sdkExists();

}
