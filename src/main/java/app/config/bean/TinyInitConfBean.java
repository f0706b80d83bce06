/*
 * Two ints from JSON, interval and tinySwitch, exposed in the lazy config group "tiny_init_conf".
 * AppConfData has no field of this type.
 */
package app.config.bean;

import com.google.gson.annotations.SerializedName;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "tiny_init_conf",lazy = true)
public class TinyInitConfBean {
    @SerializedName("interval")
    public int interval;

    @SerializedName("tinySwitch")
    public int tinySwitch;

    /**
     * The annotated defaults are 5 for interval and 1 for tinySwitch, while a new object's fields
     * start at 0.
     */
    @ConfigGetter(defaultInt = 5, name = "interval")
    public int getInterval() {
        return interval;
    }

    @ConfigSetter(name = "interval")
    public void setInterval(int interval) {
        this.interval = interval;
    }

    @ConfigGetter(defaultInt = 1, name = "tinySwitch")
    public int getTinySwitch() {
        return tinySwitch;
    }

    @ConfigSetter(name = "tinySwitch")
    public void setTinySwitch(int tinySwitch) {
        this.tinySwitch = tinySwitch;
    }
}
