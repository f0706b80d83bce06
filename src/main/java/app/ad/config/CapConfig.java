/*
 * Gson-bound holder for three integers read from the cacheLevel, cap and lowerCap JSON keys.
 */
package app.ad.config;

import com.google.gson.annotations.SerializedName;

public class CapConfig {

    @SerializedName("cacheLevel")
    public int cacheLevel;

    @SerializedName("cap")
    public int cap;

    @SerializedName("lowerCap")
    public int lowerCap;

}
