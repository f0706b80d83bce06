/*
 * Gson model of the JSON string in Alipay's pay result: the trade response object plus its
 * signature and signature type. Each @SerializedName fixes the JSON key, so Java names can change
 * but the strings must match the keys Alipay sends. AlipayHelper reads only
 * getResponse().getMsg(), to show the failure text.
 */
package app.pay;

import com.google.gson.annotations.SerializedName;

public class AlipayPayResult {
    /**
     * Stays null when the key is absent, which is why AlipayHelper checks it before reading msg.
     */
    @SerializedName("alipay_trade_app_pay_response")
    private AlipayTradeInfo response;
    @SerializedName("sign")
    private String sign;
    @SerializedName("sign_type")
    private String signType;

    /**
     * Must stay a static nested class so that Gson can create it without an outer instance.
     */
    public static class AlipayTradeInfo {
        @SerializedName("app_id")
        private String appId;
        @SerializedName("auth_app_id")
        private String authAppId;
        @SerializedName("charset")
        private String charset;
        /**
         * All trade fields, including codes and total_amount, are kept as strings exactly as
         * received; nothing here parses them.
         */
        @SerializedName("code")
        private String code;
        /**
         * Human-readable text shown in the failure toast.
         */
        @SerializedName("msg")
        private String msg;
        @SerializedName("out_trade_no")
        private String outTradeNo;
        @SerializedName("seller_id")
        private String sellerId;
        @SerializedName("timestamp")
        private String timestamp;
        @SerializedName("total_amount")
        private String totalAmount;
        @SerializedName("trade_no")
        private String tradeNo;

        public String getAppId() {
            return this.appId;
        }

        public String getCharset() {
            return this.charset;
        }

        public String getAuthAppId() {
            return this.authAppId;
        }

        public String getCode() {
            return this.code;
        }

        public String getMsg() {
            return this.msg;
        }

        public String getOutTradeNo() {
            return this.outTradeNo;
        }

        public String getSellerId() {
            return this.sellerId;
        }

        public String getTimestamp() {
            return this.timestamp;
        }

        public String getTotalAmount() {
            return this.totalAmount;
        }

        public String getTradeNo() {
            return this.tradeNo;
        }

        /**
         * Gson fills fields by reflection, not through these setters.
         */
        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAuthAppId(String authAppId) {
            this.authAppId = authAppId;
        }

        public void setCharset(String charset) {
            this.charset = charset;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }
    }

    public AlipayTradeInfo getResponse() {
        return this.response;
    }

    public String getSignType() {
        return this.signType;
    }

    public String getSign() {
        return this.sign;
    }

    public void setResponse(AlipayTradeInfo response) {
        this.response = response;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
