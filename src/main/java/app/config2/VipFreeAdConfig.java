/*
 * Holds the VIP ad-free flag in memory and in key-value storage under a fixed id and key:
 * loadFreeAd reads the stored value, defaulting to true, and setFreeAd updates both copies.
 */
package app.config2;

import com.evveza.common.database.YYKv;

public class VipFreeAdConfig {

    public static final VipFreeAdConfig INSTANCE = new VipFreeAdConfig();

    public static VipFreeAdConfig getInstance() {
        return INSTANCE;
    }

    public boolean isFreeAd() {
        return freeAd;
    }

    public void loadFreeAd() {
        setFreeAd(YYKv.getBoolValueWithID("yyad_kv_id", "vip_free_ad", true));
    }

    public void setFreeAd(boolean freeAd) {
        this.freeAd = freeAd;
        YYKv.putBoolValueWithID("yyad_kv_id", "vip_free_ad", freeAd);
    }

    public boolean freeAd = true;

}
