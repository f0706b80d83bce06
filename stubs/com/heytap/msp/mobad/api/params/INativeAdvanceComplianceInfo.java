package com.heytap.msp.mobad.api.params;

// Stand-in for the OPPO (heytap MSP) ad SDK's app compliance info (com.heytap.msp.mobad.api).
public interface INativeAdvanceComplianceInfo {
    String getDeveloperName();

    String getAppVersion();
}
