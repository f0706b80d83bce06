/*
 * Gson-mapped pair of a start time and a request count.
 */
package app.ad.filter.rule;

import com.google.gson.annotations.SerializedName;

public class RequestRecord {
    @SerializedName("startTime")
    public long startTime;       // 开始时间

    @SerializedName("reqTime")
    public int reqTime;
}
