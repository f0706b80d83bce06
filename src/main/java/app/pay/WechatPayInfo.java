/*
 * Gson model of the WeChat pay parameters; WechatPayLauncher copies each of its seven fields
 * one-to-one into a PayReq.
 */
package app.pay;

import com.google.gson.annotations.SerializedName;

public class WechatPayInfo {
    @SerializedName("appid")
    private String appId;
    /**
     * These keys are lowercase with no underscores, unlike those in WechatEntrustResult, so they
     * must be copied exactly.
     */
    @SerializedName("noncestr")
    private String nonceStr;
    /**
     * The JSON key is package, which is a Java keyword, so the field is named packageValue; it
     * maps to PayReq.packageValue.
     */
    @SerializedName("package")
    private String packageValue;
    @SerializedName("partnerid")
    private String partnerId;
    @SerializedName("prepayid")
    private String prepayId;
    @SerializedName("sign")
    private String sign;
    /**
     * Kept as a string because it is assigned unchanged to PayReq.timeStamp.
     */
    @SerializedName("timestamp")
    private String timestamp;

    public String getAppId() {
        return this.appId;
    }

    public String getPackageValue() {
        return this.packageValue;
    }

    public String getNonceStr() {
        return this.nonceStr;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public String getPrepayId() {
        return this.prepayId;
    }

    public String getSign() {
        return this.sign;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
