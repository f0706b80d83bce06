package app.bid.request.app;

import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.YYAppUtil;

import ad.sdk.AdSdk;

import app.json.JsonField;

/**
 * App description. Name, version and package are read from the running app's context at
 * construction, while id, store fields, category and publisher are left for the caller to set.
 */
public class AppInfo {
    /** Application Identity */
    @JsonField("id")
    public String appId;
    /** Application Name */
    @JsonField("name")
    public String appName = YYAppUtil.getAppName(AdSdk.getContext());
    /** Application Store Url */
    @JsonField("storeurl")
    public String storeUrl;
    /** Application store version */
    @JsonField("appstoreversion")
    public String appStoreVersion;
    /** Application version */
    @JsonField("ver")
    public String appVersion = YYAppUtil.getAppVersionName(AdSdk.getContext());
    /** Application Package name */
    @JsonField("bundle")
    public String bundle = YYAppUtil.getPackageName(AdSdk.getContext());
    /** Application category */
    @JsonField("cat")
    public String categories;
    /** Application Publisher Information */
    @JsonField("publisher")
    public PublisherInfo publisher;
    /** HMSCore Version, set on Huawei devices only */
    @JsonField("hmsversion")
    public String hmsVersion;

    public AppInfo() {
        super();
        // On any other device, hmsVersion stays null.
        if (DeviceCache.isHuaWei()) {
            hmsVersion = DeviceCache.getHMSCore(AdSdk.getContext());
        }
    }
}
