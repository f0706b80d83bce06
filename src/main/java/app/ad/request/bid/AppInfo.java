package app.ad.request.bid;

import com.evveza.common.util.YYAppUtil;

import com.google.gson.annotations.SerializedName;
import ad.sdk.AdSdk;

/**
 * App fields sent with a bid request. Name, package and version are read from AdSdk.getContext()
 * when the object is created, so the SDK context must already be set by then. appId starts as an
 * empty string until a caller fills it in.
 */
public class AppInfo {

    /**
     * 应用 ID
     */
    @SerializedName("id")
    public String appId = "";

    /**
     * app 的名称
     */
    @SerializedName("name")
    public String appName = YYAppUtil.getAppName(AdSdk.getContext());

    /**
     * app 的包名
     */
    @SerializedName("bundle")
    public String bundleName = YYAppUtil.getPackageName(AdSdk.getContext());

    /**
     * app 版本号
     */
    @SerializedName("version")
    public String appVersion = YYAppUtil.getAppVersionName(AdSdk.getContext());

    /** Reads name, package and version from the SDK context again. */
    public void refresh() {
        appName = YYAppUtil.getAppName(AdSdk.getContext());
        bundleName = YYAppUtil.getPackageName(AdSdk.getContext());
        appVersion = YYAppUtil.getAppVersionName(AdSdk.getContext());
    }
}
