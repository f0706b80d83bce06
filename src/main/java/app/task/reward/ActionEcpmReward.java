/*
 * Request parameters that add Gson-keyed ecpm, count and action type integers to the base
 * parameters class.
 */
package app.task.reward;

import app.ad.request.base.BaseRequestParams;

import com.google.gson.annotations.SerializedName;

public class ActionEcpmReward extends BaseRequestParams {

    @SerializedName("ecpm")
    public int ecpm;
    @SerializedName("count")
    public int count;
    @SerializedName("actionType")
    public int actionType;
}
