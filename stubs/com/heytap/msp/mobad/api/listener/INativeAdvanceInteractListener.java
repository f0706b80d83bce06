package com.heytap.msp.mobad.api.listener;

// Stand-in for the OPPO (heytap MSP) ad SDK's native interaction listener (com.heytap.msp.mobad.api).
public interface INativeAdvanceInteractListener {
    void onClick();

    void onShow();

    void onError(int code, String msg);
}
