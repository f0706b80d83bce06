/*
 * Gson model pairing an id and a name with an integer rate.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

public class AdRateCfg {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("rate")
    public int rate;
}
