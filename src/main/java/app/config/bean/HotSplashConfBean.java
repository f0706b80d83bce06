/*
 * Wraps one int that Gson reads from the JSON key "hotStartSplashTime". Its accessors instead use
 * the config key "hotStartTime", with an annotated default of 30, so the two names must be kept
 * apart when renaming either.
 */
package app.config.bean;

import com.google.gson.annotations.SerializedName;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(lazy = true, name = "hot_splash_conf")
public class HotSplashConfBean {

    @SerializedName("hotStartSplashTime")
    public int hotStartSplashTime;

    @ConfigGetter(defaultInt = 30, name = "hotStartTime")
    public int getHotStartTime() {
        return hotStartSplashTime;
    }

    @ConfigSetter(name = "hotStartTime")
    public void setHotStartTime(int hotStartTime) {
        this.hotStartSplashTime = hotStartTime;
    }
}
