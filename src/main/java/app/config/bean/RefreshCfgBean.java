/*
 * Holds one int, value, read by Gson from the JSON key "value" and exposed under the same key in
 * the lazy config group "app_refresh_cfg_bean".
 */
package app.config.bean;

import com.google.gson.annotations.SerializedName;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(lazy = true, name = "app_refresh_cfg_bean")
public class RefreshCfgBean {
    @SerializedName("value")
    public int value;

    @ConfigGetter(name = "value")
    public int getValue() {
        return value;
    }

    @ConfigSetter(name = "value")
    public void setValue(int value) {
        this.value = value;
    }
}
