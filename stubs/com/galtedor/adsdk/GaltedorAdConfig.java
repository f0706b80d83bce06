package com.galtedor.adsdk;

import java.util.List;

// Stand-in for the Galtedor ("Mh") ad SDK's init configuration (com.galtedor.adsdk) public API.
public class GaltedorAdConfig {
    private String appId;
    private String oaid;
    private boolean debug;
    private List<?> appList;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setAppList(List<?> appList) {
        this.appList = appList;
    }
}
