/*
 * Gson model of a request limit: a daily request cap and the interval between requests.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

public class ReqLimitCfg {
    @SerializedName("id")
    public int id;
    @SerializedName("maxReqCountPerDay")
    public int maxReqCountPerDay;
    @SerializedName("reqInterval")
    public int reqInterval;
}
