/*
 * Gson model of a ROM version and a boxed time, which is null when absent.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @SerializedName("romVersion")
    public String romVersion;
    @SerializedName("time")
    public Long time;
}
