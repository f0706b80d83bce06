package app.bid.request.app;

import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.YYAppUtil;

import ad.sdk.AdSdk;

import com.google.gson.annotations.SerializedName;

/**
 * App description. Name, version and package are read from the running app's context at
 * construction, while id, store fields, category and publisher are left for the caller to set.
 */
public class AppInfo {
    /** Application Identity */
    @SerializedName("id")
    public String appId;
    /** Application Name */
    @SerializedName("name")
    public String appName = YYAppUtil.getAppName(AdSdk.getContext());
    /** Application Store Url */
    @SerializedName("storeurl")
    public String storeUrl;
    /** Application store version */
    @SerializedName("appstoreversion")
    public String appStoreVersion;
    /** Application version */
    @SerializedName("ver")
    public String appVersion = YYAppUtil.getAppVersionName(AdSdk.getContext());
    /** Application Package name */
    @SerializedName("bundle")
    public String bundle = YYAppUtil.getPackageName(AdSdk.getContext());
    /** Application category */
    @SerializedName("cat")
    public String categories;
    /** Application Publisher Information */
    @SerializedName("publisher")
    public PublisherInfo publisher;
    /** HMSCore Version, set on Huawei devices only */
    @SerializedName("hmsversion")
    public String hmsVersion;

    public AppInfo() {
        super();
        // On any other device, hmsVersion stays null.
        if (DeviceCache.isHuaWei()) {
            hmsVersion = DeviceCache.getHMSCore(AdSdk.getContext());
        }
    }
}
