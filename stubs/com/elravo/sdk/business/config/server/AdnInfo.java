package com.elravo.sdk.business.config.server;

// Stand-in for the Huichuan (UC Noah) SDK's ad-network info of a slot (com.elravo.sdk), read by the in-tree AdTypeUtils.
public class AdnInfo {
    private final int adnId;

    public AdnInfo(int adnId) {
        this.adnId = adnId;
    }

    public int getAdnId() {
        return adnId;
    }
}
