package com.sigmob.windad;

import java.util.Map;

// Stand-in for the Sigmob ad SDK's bidding members shared by its ads (com.sigmob.windad): the price is the bid floor.
public abstract class WindBaseAd {
    private int bidFloor;
    private String currency;
    private int bidEcpm;

    public void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBidEcpm(int ecpm) {
        this.bidEcpm = ecpm;
    }

    public String getEcpm() {
        return String.valueOf(bidFloor);
    }

    /**
     * Both notifications are no-ops here; the Sigmob SDK reports the bidding outcome to its
     * servers.
     */
    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }
}
