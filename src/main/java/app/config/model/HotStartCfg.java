/*
 * Gson-bound hot-start settings; the JSON keys carry a hotStart prefix the fields drop.
 */
package app.config.model;

import com.google.gson.annotations.SerializedName;

public class HotStartCfg {
    @SerializedName(value = "hotStartSplashTime")
    public int splashTime;

    @SerializedName(value = "hotStartReqSwitch")
    public int reqSwitch;
}
