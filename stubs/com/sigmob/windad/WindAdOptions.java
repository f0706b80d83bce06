package com.sigmob.windad;

// Stand-in for the Sigmob ad SDK's init options (com.sigmob.windad).
public class WindAdOptions {
    private final String appId;
    private final String appKey;
    private WindCustomController customController;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setCustomController(WindCustomController controller) {
        this.customController = controller;
    }
}
