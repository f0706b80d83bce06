/*
 * Holds unlock settings as public fields whose Gson names match their config keys: ad and VIP
 * switches, an eCPM limit, reach and unlock time counts, and a prompt string for buying VIP. Each
 * getter and setter pair only reads or writes its own field. The string getter's annotation names
 * a default value, while the int getters declare none, so their fields read 0 until set.
 */
package app.data;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;
import com.google.gson.annotations.SerializedName;

@ConfigClass(lazy = true, name = "unlock_data")
public class UnlockData {
    /**
     * An int switch; UnlockHelper takes its ad decision from UnlockConf and AdsCfgBean, not from
     * this field.
     */
    @SerializedName(value = "adSwitch")
    public int adSwitch;

    @SerializedName(value = "ecpmLimit")
    public int ecpmLimit;

    @SerializedName(value = "buyVipDesc")
    public String buyVipDesc;

    @SerializedName(value = "reachTimes")
    public int reachTimes;

    @SerializedName(value = "unlockTimes")
    public int unlockTimes;

    @SerializedName(value = "vipSwitch")
    public int vipSwitch;

    @ConfigGetter(name = "adSwitch")
    public int getAdSwitch() {
        return adSwitch;
    }

    @ConfigSetter(name = "adSwitch")
    public void setAdSwitch(int adSwitch) {
        this.adSwitch = adSwitch;
    }

    @ConfigGetter(name = "ecpmLimit")
    public int getEcpmLimit() {
        return ecpmLimit;
    }

    @ConfigSetter(name = "ecpmLimit")
    public void setEcpmLimit(int ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    /**
     * The annotation names a default text for this key; the method body itself only returns the
     * field, which is null until set.
     */
    @ConfigGetter(name = "buyVipDesc", defaultString = "开通VIP解锁全集")
    public String getBuyVipDesc() {
        return buyVipDesc;
    }

    @ConfigSetter(name = "buyVipDesc")
    public void setBuyVipDesc(String buyVipDesc) {
        this.buyVipDesc = buyVipDesc;
    }

    @ConfigGetter(name = "reachTimes")
    public int getReachTimes() {
        return reachTimes;
    }

    @ConfigSetter(name = "reachTimes")
    public void setReachTimes(int reachTimes) {
        this.reachTimes = reachTimes;
    }

    @ConfigGetter(name = "unlockTimes")
    public int getUnlockTimes() {
        return unlockTimes;
    }

    @ConfigSetter(name = "unlockTimes")
    public void setUnlockTimes(int unlockTimes) {
        this.unlockTimes = unlockTimes;
    }

    @ConfigGetter(name = "vipSwitch")
    public int getVipSwitch() {
        return vipSwitch;
    }

    @ConfigSetter(name = "vipSwitch")
    public void setVipSwitch(int vipSwitch) {
        this.vipSwitch = vipSwitch;
    }
}
