/*
 * Pairs a cp string with a float percent; no range is enforced here.
 */
package app.config.model.item;

import com.google.gson.annotations.SerializedName;

public class CpPercent {
    @SerializedName(value = "cp")
    public String cp;

    @SerializedName(value = "percent")
    public float percent;
}
