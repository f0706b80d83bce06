/*
 * Holds one int, wzSwitch, from the same-named JSON key. The config group "app_wz" exposes it with
 * an annotated default of 0, which equals the field's initial value.
 */
package app.config.bean;

import com.google.gson.annotations.SerializedName;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "app_wz")
public class WzCfgBean {
    @SerializedName("wzSwitch")
    public int wzSwitch;

    @ConfigGetter(defaultInt = 0, name = "wzSwitch")
    public int getWzSwitch() {
        return wzSwitch;
    }

    @ConfigSetter(name = "wzSwitch")
    public void setWzSwitch(int wzSwitch) {
        this.wzSwitch = wzSwitch;
    }
}
