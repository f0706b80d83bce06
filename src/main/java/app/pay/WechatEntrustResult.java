/*
 * Gson model of a WeChat entrust-web response. It holds the app and merchant ids, a nonce, the
 * pre-entrust id, result and return codes with a message, and a signature, each bound to its
 * snake_case JSON key.
 */
package app.pay;

import com.google.gson.annotations.SerializedName;

public class WechatEntrustResult {
    /**
     * Keys are matched by these exact strings; changing one leaves the field null without any
     * error.
     */
    @SerializedName("appid")
    private String appId;
    @SerializedName("mch_id")
    private String mchId;
    @SerializedName("nonce_str")
    private String nonceStr;
    /**
     * Holds the pre_entrustweb_id value as an opaque string.
     */
    @SerializedName("pre_entrustweb_id")
    private String preEntrustwebId;
    /**
     * result_code and return_code are separate fields kept as raw strings, and nothing here
     * interprets either one.
     */
    @SerializedName("result_code")
    private String resultCode;
    @SerializedName("return_code")
    private String returnCode;
    @SerializedName("return_msg")
    private String returnMsg;
    @SerializedName("sign")
    private String sign;

    public String getAppId() {
        return this.appId;
    }

    public String getNonceStr() {
        return this.nonceStr;
    }

    public String getMchId() {
        return this.mchId;
    }

    public String getPreEntrustwebId() {
        return this.preEntrustwebId;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public String getReturnMsg() {
        return this.returnMsg;
    }

    public String getSign() {
        return this.sign;
    }

    /**
     * Plain setters; Gson fills the fields by reflection and does not need them.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPreEntrustwebId(String preEntrustwebId) {
        this.preEntrustwebId = preEntrustwebId;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
