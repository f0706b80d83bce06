package com.heytap.msp.mobad.api.listener;

// Stand-in for the OPPO (heytap MSP) ad SDK's native video listener (com.heytap.msp.mobad.api).
public interface INativeAdvanceMediaListener {
    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(int code, String msg);
}
