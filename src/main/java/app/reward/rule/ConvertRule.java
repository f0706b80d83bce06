/*
 * Gson-mapped rule of six integer fields: an id, a status, and first and normal day and amount
 * values. Absent keys stay 0.
 */
package app.reward.rule;

import com.google.gson.annotations.SerializedName;

public class ConvertRule {
    @SerializedName("id")
    public int id;
    @SerializedName("convertStatus")
    public int convertStatus;
    @SerializedName("firstDay")
    public int firstDay;
    @SerializedName("firstAmount")
    public int firstAmount;
    @SerializedName("normalAmount")
    public int normalAmount;
    @SerializedName("normalDay")
    public int normalDay;

}
