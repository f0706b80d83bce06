/*
 * Shared rule shape for several pop and chapter slots in AdConfig2 and AppConfig: nine int fields,
 * each 0 when its key is absent, with no logic.
 */
package app.config.model.item;

import com.google.gson.annotations.SerializedName;

public class PopRuleConfig {
    /**
     * Callers cannot tell an explicit 0 from a missing key, since both leave the field at 0.
     */
    @SerializedName(value = "popTime")
    public int popTime;

    @SerializedName(value = "ecpm")
    public int ecpm;

    @SerializedName(value = "firstReadTime")
    public int firstReadTime;

    @SerializedName(value = "nonFirstReadTime")
    public int nonFirstReadTime;

    @SerializedName(value = "count")
    public int count;

    /**
     * pop80Times and pop80Ecpm are separate JSON keys from count and ecpm, bound independently.
     */
    @SerializedName(value = "pop80Times")
    public int pop80Times;

    @SerializedName(value = "pop80Ecpm")
    public int pop80Ecpm;

    @SerializedName(value = "timeLimit")
    public int timeLimit;

    @SerializedName(value = "timer")
    public int timer;

}
