/*
 * Request parameters that add five Gson-keyed strings: an open-app id, openTs, an outer order id,
 * an open sign and a sign. Each has a plain getter and setter over its public field.
 */
package app.task.reward;

import app.ad.request.base.BaseRequestParams;

import com.google.gson.annotations.SerializedName;

public class OpenAppReward extends BaseRequestParams {

    @SerializedName("openAppId")
    public String openAppId;
    /**
     * Kept as a String, so it is written as a JSON string, not a number.
     */
    @SerializedName("openTs")
    public String openTs;
    @SerializedName("outOrderId")
    public String outOrderId;
    @SerializedName("openSign")
    public String openSign;
    @SerializedName("sign")
    public String sign;

    public String getOpenAppId() {
        return openAppId;
    }

    public String getOpenSign() {
        return openSign;
    }

    public String getOpenTs() {
        return openTs;
    }

    public String getOutOrderId() {
        return outOrderId;
    }

    public String getSign() {
        return sign;
    }

    public void setOpenAppId(String openAppId) {
        this.openAppId = openAppId;
    }

    public void setOpenSign(String openSign) {
        this.openSign = openSign;
    }

    public void setOpenTs(String openTs) {
        this.openTs = openTs;
    }

    public void setOutOrderId(String outOrderId) {
        this.outOrderId = outOrderId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
