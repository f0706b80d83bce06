package app.pay;

import app.common.json.JsonField;

/**
 * Maps WeChat's entrust (contract signing) response fields by their exact JSON keys.
 */
public class WechatEntrustResult {
    @JsonField("appid")
    private String appId;
    @JsonField("mch_id")
    private String mchId;
    @JsonField("nonce_str")
    private String nonceStr;
    /**
     * Identifier for the pre-signing session; the caller passes it on to start the entrust flow.
     */
    @JsonField("pre_entrustweb_id")
    private String preEntrustwebId;
    /**
     * result_code and return_code are separate fields: one reports the call itself and one reports
     * the business outcome.
     */
    @JsonField("result_code")
    private String resultCode;
    @JsonField("return_code")
    private String returnCode;
    @JsonField("return_msg")
    private String returnMsg;
    @JsonField("sign")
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
