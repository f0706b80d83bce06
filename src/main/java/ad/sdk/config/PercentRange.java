/*
 * Gson-mapped range with int start and end bounds and a percent.
 */
package ad.sdk.config;

import com.google.gson.annotations.SerializedName;

/**
 * @Description:百分比区间
 */
public class PercentRange {

    @SerializedName("start")
    public int start;

    @SerializedName("end")
    public int end;

    @SerializedName("percent")
    public int percent;

}
