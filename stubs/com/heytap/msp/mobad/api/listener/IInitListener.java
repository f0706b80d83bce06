package com.heytap.msp.mobad.api.listener;

// Stand-in for the OPPO (heytap MSP) ad SDK's init listener (com.heytap.msp.mobad.api).
public interface IInitListener {
    void onSuccess();

    void onFailed(String msg);
}
