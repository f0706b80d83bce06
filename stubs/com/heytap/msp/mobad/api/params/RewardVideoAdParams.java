package com.heytap.msp.mobad.api.params;

// Stand-in for the OPPO (heytap MSP) ad SDK's reward video parameters (com.heytap.msp.mobad.api).
public class RewardVideoAdParams {
    public final long fetchTimeout;

    private RewardVideoAdParams(Builder b) {
        fetchTimeout = b.fetchTimeout;
    }

    public static class Builder {
        private long fetchTimeout = 3000;

        public Builder setFetchTimeout(long timeout) {
            this.fetchTimeout = timeout;
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams(this);
        }
    }
}
