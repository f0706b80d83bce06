package com.hihonor.adsdk.base.api.reward;

// Stand-in for the Honor ad SDK's reward item (com.hihonor.adsdk).
public class RewardItem {
    private final String name;
    private final int amount;

    public RewardItem(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }
}
