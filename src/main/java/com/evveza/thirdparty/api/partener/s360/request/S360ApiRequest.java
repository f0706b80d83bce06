/*
 * Builds the JSON body of an ad bid request; Gson serializes the public fields under their
 * SerializedName keys. Field initializers run first and create one default Imp, a DeviceInfo
 * filled from device, network and carrier helpers, and an AppInfo with the package name, app name
 * and version. The constructor then derives a request id from the slot's app and place ids plus
 * the current time, stores it on the slot, and hashes it with the slot's token into auth. Last, it
 * copies floor price and size onto the first impression and picks the device id.
 */
package com.evveza.thirdparty.api.partener.s360.request;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evveza.common.YYScreenUtil;
import com.evveza.common.cache.DeviceCache;
import com.zenvorio.common.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.AdSdk;
import app.cache.ad.AppListMatcher;
import ad.config.AdManager2;
import ad.bridge.AdSlot2;
import ad.config.callback.AdRequest2;
import app.ads.request.BaseRequest;
import app.ad.sdk.core.util.ContextUtil;
import ad.sdk.api.core.util.DeviceCheck;
import com.google.gson.annotations.SerializedName;

public class S360ApiRequest extends BaseRequest {

    @SerializedName("version")
    public String version = "1.5.3";

    @SerializedName("timeout")
    public int timeout = 5000;

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("auth")
    public String auth;

    @SerializedName("imps")
    public List<Imp> imps = new ArrayList<Imp>() {{
        add(new Imp());
    }};

    @SerializedName("device")
    public DeviceInfo device = new DeviceInfo();

    @SerializedName("app")
    public AppInfo app = new AppInfo();

    public S360ApiRequest(@NonNull AdRequest2 apiSlot, @NonNull AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);
        if (imps == null || imps.size() == 0) return;
        // The token only enters the request through the auth hash below; it is never written to a
        // serialized field itself.
        String secretKey = apiSlot.getExtra("token");
        // Built on every construction, so two requests made in the same millisecond for the same
        // app and place get equal ids.
        requestId = buildRequestId(apiSlot.appId, apiSlot.placeId);
        // The id goes back onto the slot as requestTag; getRequestId below returns null, so the
        // slot is where this request's id can be read.
        apiSlot.requestTag = requestId;

        // auth is the MD5 of the request id followed by the token, so it changes whenever the
        // timestamp in the id changes.
        auth = DeviceCheck.md5(requestId + secretKey);


        // Only the first impression is customised; the count field of that Imp stays 1, so one ad
        // is asked for.
        Imp imp = imps.get(0);
        if (imp == null) return;
        imp.bidFloor = apiSlot.bidFloor;
        imp.width = apiSlot.width;
        imp.height = apiSlot.height;
        // deviceId uses the upper-case MD5 of the OAID when that string is non-empty, and
        // otherwise the upper-case MD5 of the IMEI built in DeviceInfo.
        if (!TextUtils.isEmpty(device.oaidMd5)) {
            device.deviceId = device.oaidMd5;
        } else {
            device.deviceId = device.imeiMd5;
        }
    }

    /**
     * Returns null instead of requestId; callers that need this request's id get it from
     * apiSlot.requestTag, set in the constructor.
     */
    @Override
    public String getRequestId() {
        return null;
    }

    //网络类型：1:未知，2:2G，3:3G，4:4G，5:5G，6:wifi
    public static int getNetworkCode() {
        return queryNetworkType();
    }

    //运营商类型：1:移动，2:联通，3:电信，9:其它
    public static int getCarrierCode() {
        return queryCarrierType();
    }

    /**
     * Pads the app id to width 5 and the place id to width 7 with '0', then appends the current
     * epoch milliseconds as decimal digits.
     */
    private String buildRequestId(String appID, String placeId) {
        return DeviceCheck.padLeft(appID, 5, '0') + DeviceCheck.padLeft(placeId, 7, '0') + System.currentTimeMillis();
    }

    /**
     * Maps the utility's network enum onto the codes listed above getNetworkCode; any other value,
     * such as no network or an unknown type, falls through to 1.
     */
    private static int queryNetworkType() {
        switch (Util.Network.getNetworkType()) {
            case NETWORK_WIFI:
                return 6;
            case NETWORK_5G:
                return 5;
            case NETWORK_4G:
                return 4;
            case NETWORK_3G:
                return 3;
            case NETWORK_2G:
                return 2;
        }
        return 1;
    }

    /**
     * The checks run in order and stop at the first substring found in the cached operator name; a
     * name with none of the three gives 9.
     */
    private static int queryCarrierType() {
        String networkOperatorName = DeviceCache.getNetworkOperatorName();  // 中国移动
        if (networkOperatorName.contains("移动")) return 1;
        if (networkOperatorName.contains("联通")) return 2;
        if (networkOperatorName.contains("电信")) return 3;
        return 9;
    }

    /**
     * Only width, height and bidFloor are set from the slot; the other values keep the defaults
     * written here, with adType and interactionType left at 0.
     */
    public static class Imp {
        @SerializedName("id")
        public int sequenceId = 1;//固定填1

        @SerializedName("impId")
        public String impId = "";//留空

        @SerializedName("titleMaxLen")
        public int titleMaxLength = 10;//标题最大长度

        @SerializedName("width")
        public int width;//广告的宽

        @SerializedName("height")
        public int height;//广告的高

        @SerializedName("descMaxLen")
        public int descMaxLength = 20;//描述最大长度

        @SerializedName("count")
        public int count = 1;//广告请求的数量

        @SerializedName("bidfloor")
        public double bidFloor;//底价

        @SerializedName("video")
        public VideoImp video = new VideoImp();

        @SerializedName("customizedInfo")
        public CustomizedInfo customizedInfo = new CustomizedInfo();

        @SerializedName("adType")
        public int adType = 0;

        @SerializedName("interactionType")
        public int interactionType = 0;
    }

    /**
     * minDuration and maxDuration are never assigned here, so they serialize as 0; the three MIME
     * types are fixed.
     */
    public static class VideoImp {
        @SerializedName("videoType")
        public int videoType = 1;

        @SerializedName("minDuration")
        public int minDuration;

        @SerializedName("maxDuration")
        public int maxDuration;

        @SerializedName("orientation")
        public int orientation = 1;

        @SerializedName("mimeTypes")
        public List<String> mimeTypes = new ArrayList<String>() {{
            add("video/mp4");
            add("video/3gpp");
            add("video/x-ms-wmv");
        }};
    }

    /**
     * The installed-package list is loaded under the key "360api" when the object is created; the
     * two other lists stay null, and Gson leaves null fields out by default.
     */
    public static class CustomizedInfo {
        @SerializedName("installPkgs")
        public List<String> installPkgs = AppListMatcher.getInstance().loadMatchedPackages("360api");//安装的应用列表

        @SerializedName("unstallPkgs")
        public ArrayList<String> uninstallPkgs;

        @SerializedName("hitstrategys")
        public ArrayList<String> hitStrategys;
    }

    /**
     * Field initializers run before the constructor body, so networkType, imei and imeiMd5 are
     * already set when the body fills the rest.
     */
    public static class DeviceInfo {
        @SerializedName("deviceType")
        public int deviceType = 1;//设备类型
        @SerializedName("network")
        public int networkType = getNetworkCode();
        @SerializedName("imei")
        public String imei = ContextUtil.getImei();//明文

        @SerializedName("imeiMd5")
        public String imeiMd5 = DeviceCheck.md5(ContextUtil.getImei()).toUpperCase();

        @SerializedName("androidId")
        public String androidId;//androidID。明文

        @SerializedName("androidIdMd5")
        public String androidIdMd5;

        @SerializedName("oaid")
        public String oaid;//明文

        @SerializedName("oaidMd5")
        public String oaidMd5;

        @SerializedName("deviceId")
        public String deviceId;//oaid的MD5，为空时用imei的MD5

        @SerializedName("paid")
        public String paid;

        @SerializedName("brand")
        public String brand;//品牌

        @SerializedName("model")
        public String model;//型号

        @SerializedName("os")
        public String os;//操作系统

        @SerializedName("osVersion")
        public String osVersion;//操作系统版本

        @SerializedName("carrier")
        public int carrier;//运营商类型：1:移动，2:联通，3:电信，9:其它

        @SerializedName("mac")
        public String mac;//明文

        @SerializedName("macMd5")
        public String macMd5;

        @SerializedName("ip")
        public String ip;

        @SerializedName("ipMd5")
        public String ipMd5;

        @SerializedName("userAgent")
        public String userAgent;

        @SerializedName("geo")
        public Geo geo = new Geo();

        @SerializedName("orientation")
        public int orientation = 1;//屏幕方向

        @SerializedName("screenWidth")
        public int screenWidth;//宽度

        @SerializedName("screenHeight")
        public int screenHeight;//高度

        @SerializedName("boot_mark")
        public String bootMark;

        @SerializedName("update_mark")
        public String updateMark;

        @SerializedName("syscore_version")
        public String syscoreVersion;//华为服务版本

        @SerializedName("appstore_version")
        public String appstoreVersion;//华为市场版本，只有华为有

        public DeviceInfo() {
            // A null Android id becomes an empty string before upper-casing, so toUpperCase and
            // the MD5 below always get a non-null input; the MAC address is handled the same way.
            androidId = ContextUtil.getAndroidId() == null ? "" : ContextUtil.getAndroidId().toUpperCase();
            androidIdMd5 = DeviceCheck.md5(androidId).toUpperCase();
            oaid = ContextUtil.getOaid();
            // The outer constructor reads this upper-case hash to choose deviceId.
            oaidMd5 = DeviceCheck.md5(oaid).toUpperCase();
            brand = Build.BRAND;
            model = Build.MODEL;
            os = "android";
            osVersion = Build.VERSION.RELEASE;
            carrier = getCarrierCode();
            mac = ContextUtil.getMacAddress() == null ? "" : ContextUtil.getMacAddress().toUpperCase();
            macMd5 = DeviceCheck.md5(mac).toUpperCase();
            ip = ContextUtil.getIp();
            // Unlike the other hashes in this constructor, ipMd5 is not upper-cased.
            ipMd5 = DeviceCheck.md5(ip);
            userAgent = ContextUtil.getUserAgent();

            orientation = 1;
            screenWidth = YYScreenUtil.getWidth(AdManager2.getContext());
            screenHeight = YYScreenUtil.getHeight(AdManager2.getContext());

            bootMark = ContextUtil.getBootMark();
            updateMark = ContextUtil.getUpdateMark();

            // The HMS core version is read on every device, while the app store version stays
            // empty unless DeviceCache reports a Huawei device.
            syscoreVersion = DeviceCache.getHMSCore(AdSdk.getContext());
            appstoreVersion = "";
            if (DeviceCache.isHuaWei())
                appstoreVersion = DeviceCache.directGetAgVersionCode(AdSdk.getContext());
        }
    }

    /**
     * Nothing in this file assigns these fields, so a fresh Geo carries 0.0 for each.
     */
    public static class Geo {
        @SerializedName("longitude")
        public double longitude;//经度

        @SerializedName("latitude")
        public double latitude;//纬度

        @SerializedName("gpstype")
        public double gpsType;
    }

    /**
     * Each value is read from the AdManager2 context when the outer request's field initializers
     * run.
     */
    public static class AppInfo {
        @SerializedName("pkgName")
        public String packageName = YYAppUtil.getPackageName(AdManager2.getContext());//包名

        @SerializedName("appName")
        public String appName = YYAppUtil.getAppName(AdManager2.getContext());//应用名称

        @SerializedName("version")
        public String appVersion = YYAppUtil.getAppVersionName(AdManager2.getContext());//应用版本
    }
}
