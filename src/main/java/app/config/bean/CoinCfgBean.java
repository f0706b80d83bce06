/*
 * Holds a single int, switchStatus, which starts at 0. Gson reads it from the JSON key of the same
 * name, and the lazy config group "app_coin_cfg_bean" exposes it under that key.
 */
package app.config.bean;

import com.google.gson.annotations.SerializedName;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(lazy = true, name = "app_coin_cfg_bean")
public class CoinCfgBean {
    @SerializedName("switchStatus")
    public int switchStatus = 0;

    @ConfigGetter( name = "switchStatus")
    public int getSwitchStatus() {
        return switchStatus;
    }

    @ConfigSetter(name = "switchStatus")
    public void setSwitchStatus(int switchX) {
        this.switchStatus = switchX;
    }
}
