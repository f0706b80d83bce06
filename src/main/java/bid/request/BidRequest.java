/*
 * Describes the bid request body that Gson serializes through the SerializedName keys. The
 * constructor fills the single impression with the placement id and request count, and the app
 * section with the app id. The nested field initializers read device, screen, network and app
 * details when the object is built, so AdSdk's context must already be available. The user and geo
 * sections start as empty objects whose fields are never set here.
 */
package bid.request;

import android.os.Build;

import androidx.annotation.NonNull;

import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.zenvorio.common.Util;
import com.evveza.common.util.YYAppUtil;

import androidx.annotation.Nullable;
import ad.bridge.AdSlot2;
import ad.config.callback.AdRequest2;
import com.google.gson.annotations.SerializedName;
import ad.sdk.AdSdk;
import app.ad.track.DeviceUserAgent;
import app.ads.request.BaseRequest;

public class BidRequest extends BaseRequest {

    @SerializedName("version")
    public String version = "1.1";

    @SerializedName("device")
    public DeviceInfo device = new DeviceInfo();

    /**
     * The array has exactly one slot, filled by the constructor; width and height on that
     * impression are never set, so they stay 0.
     */
    @SerializedName("imp")
    public ImpInfo[] imp = new ImpInfo[1];

    @SerializedName("geo")
    public GeoInfo geo = new GeoInfo();

    @SerializedName("user")
    public UserInfo2 user = new UserInfo2();

    @SerializedName("app")
    public AppInfo app;

    /**
     * bridgeSlot is marked nullable; when it is null, the request count is sent as 0.
     */
    public BidRequest(@NonNull AdRequest2 apiSlot, @Nullable AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);
        // The placement id comes from apiSlot, and the request count comes from bridgeSlot when
        // one is given.
        imp[0] = new ImpInfo(apiSlot.placeId, bridgeSlot != null ? bridgeSlot.reqTimes : 0);
        app = new AppInfo(apiSlot.appId);
    }

    @Override
    public String getRequestId() {
        // Calls generateRequestId on every call instead of keeping an id in a field of this class.
        return generateRequestId();
    }

    public static class UserInfo2 {
        @SerializedName("userid")
        public String userId;

        @SerializedName("cid")
        public String cid;

        @SerializedName("tags")
        public String tags;
    }

    public static class GeoInfo {
        @SerializedName("lat")
        public String latitude;

        @SerializedName("lon")
        public String longitude;
    }

    /**
     * Every value is captured once when the object is built, so a request reflects the network and
     * screen state at that moment and not at send time.
     */
    public static class DeviceInfo {
        @SerializedName("type")
        public String type = "4";

        @SerializedName("ua")
        public String userAgent = DeviceUserAgent.getUserAgent();

        @SerializedName("imei")
        public String imei = DeviceCache.getIMEI(AdSdk.getContext());

        /**
         * The IMEI is fetched a second time and hashed, so both the raw value and its MD5 are
         * sent; the same pairing is used for the OAID, Android ID and MAC below.
         */
        @SerializedName("imei_md5")
        public String imeiMd5 = YYUtils.md5(DeviceCache.getIMEI(AdSdk.getContext()));

        @SerializedName("oaid")
        public String oaid = AdSdk.getOaidValue();

        @SerializedName("oaidmd5")
        public String oaidMd5 = YYUtils.md5(AdSdk.getOaidValue());

        @SerializedName("anid")
        public String anid = Util.Device.getAndroidID();

        @SerializedName("anidmd5")
        public String anidMd5 = YYUtils.md5(Util.Device.getAndroidID());

        @SerializedName("mac")
        public String mac = DeviceCache.getMacAddress();

        @SerializedName("macmd5")
        public String macMd5 = YYUtils.md5(DeviceCache.getMacAddress());

        @SerializedName("brand")
        public String brand = Build.BRAND;

        @SerializedName("model")
        public String model = Build.MODEL;

        @SerializedName("os")
        public String os = "1";

        @SerializedName("osv")
        public String osVersion = Build.VERSION.RELEASE;

        /**
         * Computed by the static mapping below when the object is built.
         */
        @SerializedName("conntype")
        public int connectionType = getConnectionType();

        @SerializedName("sw")
        public int screenWidth = YYScreenUtil.getWidth(AdSdk.getContext());

        @SerializedName("sh")
        public int screenHeight = YYScreenUtil.getHeight(AdSdk.getContext());

        @SerializedName("imsi")
        public String imsi = DeviceCache.getIMSI(AdSdk.getContext());

        /**
         * The cast truncates the density, for example 2.75 becomes 2.
         */
        @SerializedName("den")
        public int density = (int) YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).density;

        @SerializedName("maker")
        public String hardware = Build.HARDWARE;

        /**
         * Always sent as 1; the device's actual orientation is not read.
         */
        @SerializedName("ori")
        public int orientation = 1;

        @SerializedName("boot_mark")
        public String bootMark;

        @SerializedName("update_mark")
        public String updateMark;

        @SerializedName("store_ver")
        public String storeVersion;

        @SerializedName("mnc")
        public String operatorName = DeviceCache.getNetworkOperatorName();

        @SerializedName("mcc")
        public String mcc = "";

        @SerializedName("js")
        public int jsSupport = 0;

        /**
         * Maps the network type to 1 for Wi-Fi and 2 to 5 for 2G through 5G; any other type,
         * including no connection, gives 0.
         */
        public static int getConnectionType() {
            switch (Util.Network.getNetworkType()) {
                case NETWORK_WIFI:
                    return 1;
                case NETWORK_2G:
                    return 2;
                case NETWORK_3G:
                    return 3;
                case NETWORK_4G:
                    return 4;
                case NETWORK_5G:
                    return 5;
                default:
                    return 0;
            }
        }
    }

    public static class ImpInfo {
        @SerializedName("positionid")
        public String positionId;

        @SerializedName("req_times")
        public int requestTimes;

        @SerializedName("w")
        public int width;

        @SerializedName("h")
        public int height;

        public ImpInfo(String positionId, int req_times) {
            this.positionId = positionId;
            this.requestTimes = req_times;
        }
    }

    public static class AppInfo {
        @SerializedName("pid")
        public String appId;

        /**
         * Name, version name and package name are read from the running app when AppInfo is
         * constructed.
         */
        @SerializedName("name")
        public String appName = YYAppUtil.getAppName(AdSdk.getContext());

        @SerializedName("appv")
        public String appVersion = YYAppUtil.getAppVersionName(AdSdk.getContext());

        @SerializedName("bundle")
        public String bundleId = YYAppUtil.getPackageName(AdSdk.getContext());

        public AppInfo(String pid) {
            appId = pid;
        }
    }
}
