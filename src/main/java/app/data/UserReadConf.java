/*
 * Holds one AppPopAdConf, read from JSON key popCfg and kept under the lazily loaded config name
 * user_read_conf through a getter and setter on that same key.
 */
package app.data;

import com.zenvorio.data.conf.AppPopAdConf;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;
import com.google.gson.annotations.SerializedName;

@ConfigClass(name = "user_read_conf", lazy = true)
public class UserReadConf {

    @SerializedName("popCfg")
    public AppPopAdConf popCfg;

    @Override
    public String toString() {
        // String concatenation prints "null" when popCfg is unset, or else popCfg's own toString.
        return "UserReadConf{" +
                "popCfg=" + popCfg +
                '}';
    }
    @ConfigGetter(name = "popCfg")

    public AppPopAdConf getPopCfg() {
        return popCfg;
    }
    @ConfigSetter(name = "popCfg")

    public void setPopCfg(AppPopAdConf popCfg) {
        this.popCfg = popCfg;
    }
}
