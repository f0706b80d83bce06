// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which cannot be had: no network, one plain ad per request.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public final class GlobalSetting {
    private static final Map<String, Boolean> agreeReadPrivacyInfo = new HashMap<>();
    private static final Map<String, String> extraUserData = new HashMap<>();
    private static boolean enableCollectAppInstallStatus = true;
    private static int personalizedState;
    private static Map<String, Object> convOptimizeInfo;

    private GlobalSetting() {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        if (info != null) agreeReadPrivacyInfo.putAll(info);
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }

    public static void setExtraUserData(Map<String, String> data) {
        if (data != null) extraUserData.putAll(data);
    }

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }

    public static int getPersonalizedState() {
        return personalizedState;
    }

    public static void setConvOptimizeInfo(Map<String, Object> info) {
        convOptimizeInfo = info;
    }
}
