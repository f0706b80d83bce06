/*
 * Two int flags, switchStatus and playVipUnlockSwitch, read by Gson from same-named JSON keys and
 * exposed under those keys in the config group "app_vip_cfg_bean". The switchStatus key name also
 * appears in CoinCfgBean, under the group "app_coin_cfg_bean".
 */
package app.config.bean;

import com.google.gson.annotations.SerializedName;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "app_vip_cfg_bean")
public class VipCfgBean {
    @SerializedName("switchStatus")
    public int switchStatus;

    @SerializedName("playVipUnlockSwitch")
    public int playVipUnlockSwitch;

    @ConfigGetter(name = "playVipUnlockSwitch")
    public int getPlayVipUnlockSwitch() {
        return playVipUnlockSwitch;
    }

    @ConfigSetter(name = "playVipUnlockSwitch")
    public void setPlayVipUnlockSwitch(int playVipUnlockSwitch) {
        this.playVipUnlockSwitch = playVipUnlockSwitch;
    }

    @ConfigGetter(name = "switchStatus")
    public int getSwitchStatus() {
        return switchStatus;
    }

    @ConfigSetter(name = "switchStatus")
    public void setSwitchStatus(int switchX) {
        this.switchStatus = switchX;
    }
}
