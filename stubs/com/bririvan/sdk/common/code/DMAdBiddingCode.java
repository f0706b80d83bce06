package com.bririvan.sdk.common.code;

// Stand-in for the Domob ad SDK's bidding loss codes (com.bririvan.sdk public API).
public enum DMAdBiddingCode {
    BUY_THROUGH_OTHER_CHANNEL(1), TIMEOUT(2), UNKNOWN(10001);

    private final int code;

    DMAdBiddingCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
