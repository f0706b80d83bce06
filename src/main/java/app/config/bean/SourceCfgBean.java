/*
 * Holds one int, from, read by Gson from the JSON key "from" and exposed under that key in the
 * config group "app_source_cfg_bean", which is not marked lazy.
 */
package app.config.bean;

import com.google.gson.annotations.SerializedName;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "app_source_cfg_bean")
public class SourceCfgBean {

    @SerializedName("from")
    public int from;

    @ConfigGetter(name = "from")
    public int getFrom() {
        return from;
    }

    @ConfigSetter(name = "from")
    public void setFrom(int from) {
        this.from = from;
    }
}
