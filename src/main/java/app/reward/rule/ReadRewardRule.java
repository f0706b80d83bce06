/*
 * Gson-mapped reading reward rule.
 */
package app.reward.rule;

import com.google.gson.annotations.SerializedName;

public class ReadRewardRule {

    @SerializedName("interval")
    public int interval;
    @SerializedName("count")
    public int count;
    /**
     * These three fields are boxed, so they are null when absent from the JSON, while interval and
     * count default to 0.
     */
    @SerializedName("showInRead")
    public Boolean showInRead;
    @SerializedName("amount")
    public Integer amount;
    @SerializedName("name")
    public String name;
    @SerializedName("readTime")
    public Integer readTime;
}
