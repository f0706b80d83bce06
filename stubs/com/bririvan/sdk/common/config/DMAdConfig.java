package com.bririvan.sdk.common.config;

// Stand-in for the Domob ad SDK's per-request slot configuration (com.bririvan.sdk public API).
public class DMAdConfig {
    private String codeId;
    private String requestId;
    private int rewardTime;
    private int templateWidth;
    private int templateHeight;

    public DMAdConfig setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public String getCodeId() {
        return codeId;
    }

    public DMAdConfig setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public DMAdConfig setRewardTime(int seconds) {
        this.rewardTime = seconds;
        return this;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public DMAdConfig setTemplateViewSize(int widthDp, int heightDp) {
        this.templateWidth = widthDp;
        this.templateHeight = heightDp;
        return this;
    }

    public int getTemplateWidth() {
        return templateWidth;
    }

    public int getTemplateHeight() {
        return templateHeight;
    }
}
