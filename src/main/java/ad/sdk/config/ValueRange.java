/*
 * Gson-mapped range whose start and end stay strings and whose value is a float.
 */
package ad.sdk.config;

import com.google.gson.annotations.SerializedName;

/**
 * @Description:数值区间
 */
public class ValueRange {

    @SerializedName("start")
    public String start;

    @SerializedName("end")
    public String end;

    @SerializedName("val")
    public float value;

}
