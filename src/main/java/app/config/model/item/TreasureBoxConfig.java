/*
 * Gson-bound treasure box settings: timeLimit, firstReadTime, nonFirstReadTime and ecpm, the same
 * keys PopRuleConfig carries, each 0 when absent.
 */
package app.config.model.item;

import com.google.gson.annotations.SerializedName;

public class TreasureBoxConfig {
    /* 宝箱*/
    @SerializedName(value = "timeLimit")
    public int timeLimit;

    @SerializedName(value = "firstReadTime")
    public int firstReadTime;

    @SerializedName(value = "nonFirstReadTime")
    public int nonFirstReadTime;

    @SerializedName(value = "ecpm")
    public int ecpm;
}
