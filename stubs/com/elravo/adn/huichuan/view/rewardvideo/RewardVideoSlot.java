package com.elravo.adn.huichuan.view.rewardvideo;

import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.service.SdkServiceHub;

// Stand-in for the Huichuan (UC Noah) SDK's reward video slot (com.elravo.adn), read by the in-tree AdTypeUtils.
public class RewardVideoSlot {
    private final String slotKey;
    private final AdnInfo adnInfo;

    public RewardVideoSlot(String slotKey, AdnInfo adnInfo) {
        this.slotKey = slotKey;
        this.adnInfo = adnInfo;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public AdnInfo getAdnInfo() {
        return adnInfo;
    }

    public SdkServiceHub.Config getConfigManager() {
        return SdkServiceHub.getInstance().getConfig();
    }
}
