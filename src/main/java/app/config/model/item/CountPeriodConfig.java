/*
 * Maps JSON key cntPeriod to countPeriod, which is 0 when the key is absent.
 */
package app.config.model.item;

import com.google.gson.annotations.SerializedName;

public class CountPeriodConfig {
    @SerializedName(value = "cntPeriod")
    public int countPeriod;
}
