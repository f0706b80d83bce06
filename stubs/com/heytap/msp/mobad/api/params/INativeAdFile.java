package com.heytap.msp.mobad.api.params;

// Stand-in for the OPPO (heytap MSP) ad SDK's creative file (com.heytap.msp.mobad.api).
public interface INativeAdFile {
    String getUrl();
}
