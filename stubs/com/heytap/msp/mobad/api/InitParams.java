package com.heytap.msp.mobad.api;

// Stand-in for the OPPO (heytap MSP) ad SDK's init parameters (com.heytap.msp.mobad.api).
public class InitParams {
    public final MobCustomController controller;
    public final boolean debug;

    private InitParams(Builder b) {
        controller = b.controller;
        debug = b.debug;
    }

    public static class Builder {
        private MobCustomController controller;
        private boolean debug;

        public Builder setMobCustomController(MobCustomController controller) {
            this.controller = controller;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitParams build() {
            return new InitParams(this);
        }
    }
}
