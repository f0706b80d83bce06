package com.sigmob.windad.rewardVideo;

// Stand-in for the Sigmob ad SDK's reward info (com.sigmob.windad).
public class WindRewardInfo {
    private final boolean complete;

    public WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isReward() {
        return complete;
    }
}
