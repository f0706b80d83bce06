/*
 * Builds the JSON body of an ad request that goes to a DSP endpoint, with Gson mapping each field
 * to the key in its SerializedName annotation. When a DspRequest is created, its field
 * initializers and the nested RequestBody2, Impression, AppInfo and DeviceInfo initializers read
 * app, identity, screen, network, storage and battery values, so every request carries a fresh
 * device snapshot. The constructor then copies the slot-specific values from the AdRequest2.
 * Static helpers turn the carrier name and network type into numeric codes and gather non-local
 * IPv6 addresses into a JSON string for the device block.
 */
package dsp.request;

import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.zenvorio.common.Util;
import com.evveza.common.util.YYAppUtil;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.ads.request.BaseRequest;
import app.cache.ad.AppListMatcher;
import app.ad.track.DeviceUserAgent;
import ad.config.AdManager2;
import app.ad.sdk.api.AdConfig;
import ad.config.callback.AdRequest2;
import ad.bridge.AdSlot2;
import ad.sdk.AdSdk;
import app.ad.sdk.core.util.ContextUtil;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public class DspRequest extends BaseRequest {
    /**
     * Tag name for this request type; it is not a serialized field because it is static.
     */
    public static String NAME = "YYDspRequest";

    /**
     * Random UUID with its dashes removed, so 32 hex characters; it is sent as "id" and also
     * returned by getRequestId, while requestId below holds a separate caller-supplied value.
     */
    @SerializedName("id")
    public String uuid = UUID.randomUUID().toString().replace("-", "");

    /**
     * Fixed platform code, the same value as DeviceInfo.platform.
     */
    @SerializedName("platId")
    public int platformId = 2;

    @SerializedName("appId")
    public String appId = YYAppUtil.getPackageName(AdManager2.getContext());

    @SerializedName("channelId")
    public String channelId = AdSdk.getChannelCode();

    @SerializedName("version")
    public String version = YYAppUtil.getAppVersionName(AdManager2.getContext());

    @SerializedName("verCode")
    public int verCode = YYAppUtil.getAppVersionCode(AdManager2.getContext());

    @SerializedName("oaid")
    public String oaid = AdSdk.getOaidValue();

    @SerializedName("deviceId")
    public String deviceId = AdSdk.getDeviceIdValue();

    @SerializedName("ip")
    public String ip = YYNet.getIp();

    @SerializedName("userId")
    public String userId = AdSdk.getUserIdValue();

    /**
     * Filled from the same channel code as channelId, so both keys carry one value.
     */
    @SerializedName("srcChannelId")
    public String srcChannelId = AdSdk.getChannelCode();

    @SerializedName("udid")
    public String udid = AdSdk.getUdidValue();

    /**
     * Left at the default 0 until the constructor copies request.siteId.
     */
    @SerializedName("siteId")
    public int siteId;

    @SerializedName("placeId")
    public String placeId;

    @SerializedName("sId")
    public String sId;

    @SerializedName("resId")
    public String resId;

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("chapterId")
    public int chapterId;

    @SerializedName("extra2")
    public String extra;

    /**
     * Holds the nested "imp", "app" and "device" objects; the constructor creates it, which
     * triggers all device data collection.
     */
    @SerializedName("adInfo")
    public RequestBody2 adInfo;

    public DspRequest(@Nullable AdRequest2 request, @Nullable AdSlot2 callbackGetter) {
        super(request, callbackGetter);
        // Must run before the impression size is set, because adInfo.impression only exists once
        // RequestBody2 is built.
        adInfo = new RequestBody2();

        // 填充根目录字段
        this.placeId = request.placeId;

        // 填充 adInfo 中的字段
        adInfo.impression.width = request.width;
        adInfo.impression.height = request.height;
        this.sId = request.sessionId;
        this.siteId = request.siteId;
        // bookId is sent as its decimal string under "resId", so a bookId of 42 becomes "42".
        this.resId = String.valueOf(request.bookId);
        this.requestId = request.yyRequestId;
        this.chapterId = request.chapterId;
        // Stored under the JSON key "extra2" even though the field is named extra.
        this.extra = request.extra2;

        if (AdConfig.Debug2.debug) {
            // 调试模式下拼接设备信息摘要，之后未再使用
            String deviceSummary = String.format("manufacturer: %s physical_memory_byte: %s harddisk_size_byte: %s sdFreeSpace: %s deviceStartSec: %s hardwareMachine: %s elapseTime: %s sysCpuNum: %s romVersion: %s country: %s timeZone: %s browserVersion: %s batteryState: %s battery: %s",
                    adInfo.device.make, adInfo.device.memory, adInfo.device.hardDisk,
                    adInfo.device.sdFreeSpace, adInfo.device.deviceStartSec, adInfo.device.machine,
                    adInfo.device.elapseTime, adInfo.device.sysCpuNum, adInfo.device.romVersion,
                    adInfo.device.country, adInfo.device.timezone, adInfo.device.browserVersion,
                    adInfo.device.batteryState, adInfo.device.battery);
        }
    }

    // 获取运营商代码 (移动=1，联通=2，电信=3，铁通=4，未知=0)
    public static String getCarrierCode() {
        // Returns the numeric code from getCarrierName as a string, or "0" when no operator name
        // matches.
        return getCarrierName();
    }

    // 获取网络类型代码 (1=Ethernet, 2=WIFI, 3=Unknown, 4=2G, 5=3G, 6=4G, 7=5G)
    public static int getConnectionType() {
        // Returns 0 for any network type not listed in the switch of getNetworkTypeCode.
        return getNetworkTypeCode();
    }
    public static String getIpv6Json() {
        // Re-enumerates the network interfaces on each call, so each DeviceInfo gets the current
        // address set.
        return buildIpv6Json();
    }

    /**
     * 获取所有网络接口的IPv6地址
     *
     * @return Map<String, List < String>> 键为接口名称，值为该接口的IPv6地址列表
     */
    private static Map<String, List<String>> getIpv6Addresses() {
        // Stays empty and is returned unchanged if the interface list cannot be read, which
        // buildIpv6Json turns into "{}".
        Map<String, List<String>> addressMap = new HashMap<>();
        Enumeration<NetworkInterface> interfaces;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            return addressMap;
        }

        // 遍历所有的网络接口
        while (interfaces != null && interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();

            // 检查网络接口是否启用且为非虚拟接口
            boolean isActive = false;
            try {
                // If isUp throws, the interface is treated as down and skipped.
                isActive = networkInterface.isUp();
            } catch (SocketException e) {
                e.printStackTrace();
            }
            // Interfaces that are down and virtual sub-interfaces are left out of the result.
            if (!isActive || networkInterface.isVirtual()) continue;

            // 获取该接口下的所有地址
            Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
            List<String> ipv6List = new ArrayList<>();

            // 遍历地址并收集所有的非本地IPv6地址
            while (addresses != null && addresses.hasMoreElements()) {
                InetAddress address = addresses.nextElement();

                // 只处理IPv6地址，排除本地地址
                if (address instanceof Inet6Address &&
                        !address.isAnyLocalAddress() &&
                        !address.isLinkLocalAddress() &&
                        !address.isLoopbackAddress()) {

                    // 获取IPv6地址并格式化，去除后缀
                    String formattedAddress = address.getHostAddress();
                    // The scope suffix is cut off, so "2001:db8::1%wlan0" becomes "2001:db8::1"; a
                    // '%' at index 0 would not be stripped.
                    int percentIndex = formattedAddress.indexOf('%');
                    if (percentIndex > 0) {
                        formattedAddress = formattedAddress.substring(0, percentIndex);
                    }
                    ipv6List.add(formattedAddress);
                }
            }

            // 存储接口名称和对应的IPv6地址列表
            String ifaceName = networkInterface.getName();
            // Interfaces that end with no qualifying address, or that have no name, are not added,
            // so the map never holds empty lists.
            if (!TextUtils.isEmpty(ifaceName) && !ipv6List.isEmpty()) {
                addressMap.put(ifaceName, ipv6List);
            }
        }
        return addressMap;
    }

    /**
     * 根据运营商名称返回运营商代码
     */
    private static String getCarrierName() {
        // Checks substrings in the fixed order below and returns on the first match, so a name
        // containing two of them gets the lower code.
        String carrierStr = DeviceCache.getNetworkOperatorName();
        if (carrierStr.contains("移动")) return "1";
        if (carrierStr.contains("联通")) return "2";
        if (carrierStr.contains("电信")) return "3";
        if (carrierStr.contains("铁通")) return "4";
        return "0";
    }

    /**
     * 获取网络类型代码
     */
    private static int getNetworkTypeCode() {
        // Maps the library's network type enum to the request's connection codes; the two
        // switch-less wrappers above depend on this mapping.
        switch (Util.Network.getNetworkType()) {
            case NETWORK_UNKNOWN:
                return 3;
            case NETWORK_2G:
                return 4;
            case NETWORK_3G:
                return 5;
            case NETWORK_4G:
                return 6;
            case NETWORK_5G:
                return 7;
            case NETWORK_WIFI:
                return 2;
            case NETWORK_ETHERNET:
                return 1;
            default:
                return 0;
        }
    }

    private static String buildIpv6Json() {
        try {
            Map<String, List<String>> ipv6Addresses = getIpv6Addresses();
            // HashMap order is not fixed, so the interface keys may appear in any order in the
            // JSON string.
            return new Gson().toJson(ipv6Addresses);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception during collection or serialization yields an empty string rather than
        // "{}".
        return "";
    }

    @Override
    public String getRequestId() {
        // Returns the generated uuid, not the requestId field copied from the ad request.
        return uuid;
    }

    /**
     * Each of the three parts is created as a field initializer, so all device values are read
     * when RequestBody2 is constructed.
     */
    public static class RequestBody2 {
        @SerializedName("imp")
        public Impression impression = new Impression();
        @SerializedName("app")
        public AppInfo app = new AppInfo();
        @SerializedName("device")
        public DeviceInfo device = new DeviceInfo();

        public static class Impression {
            /**
             * Filled by the DspRequest constructor from request.width and request.height.
             */
            @SerializedName("w")
            public int width;
            @SerializedName("h")
            public int height;
        }

        public static class AppInfo {
            @SerializedName("name")
            public String name = YYAppUtil.getAppName(AdManager2.getContext());
            @SerializedName("ver")
            public String version = YYAppUtil.getAppVersionName(AdManager2.getContext());
            @SerializedName("bundle")
            public String bundle = YYAppUtil.getPackageName(AdManager2.getContext());
            @SerializedName("publisher")
            public String publisher;
            @SerializedName("appscheme")
            public String appScheme;
            @SerializedName("appstoreversion")
            public String appStoreVersion;
            @SerializedName("gid")
            public String gid;
        }

        public static class DeviceInfo {
            @SerializedName("boottime")
            public String bootTime;

            @SerializedName("devicename")
            public String deviceName;

            @SerializedName("devicenamemd5")
            public String deviceNameMd5;

            @SerializedName("caid")
            public String caid;

            @SerializedName("aaid")
            public String aaid;

            /**
             * type, lat and lon are never assigned here, so they are sent as 0.
             */
            @SerializedName("type")
            public int type;

            @SerializedName("lat")
            public int lat;

            @SerializedName("lon")
            public int lon;

            @SerializedName("startuptime")
            public String startupTime;

            @SerializedName("updatetime")
            public String updateTime;

            @SerializedName("mac3")
            public String mac3;

            @SerializedName("mac4")
            public String mac4;

            @SerializedName("idfa")
            public String idfa;

            @SerializedName("idfamd5")
            public String idfaMd5;

            @SerializedName("idfv")
            public String idfv;

            @SerializedName("idfvmd5")
            public String idfvMd5;

            /**
             * Same fixed code as the outer platformId.
             */
            @SerializedName("platform")
            public int platform = 2;

            @SerializedName("androidid")
            public String androidId = Util.Device.getAndroidID();

            /**
             * Calls getAndroidID a second time and hashes that result rather than reusing
             * androidId.
             */
            @SerializedName("androididmd5")
            public String androidIdMd5 = YYUtils.md5(Util.Device.getAndroidID());

            @SerializedName("ua")
            public String userAgent = DeviceUserAgent.getUserAgent();

            @SerializedName("devicetype")
            public int deviceType = 0;

            @SerializedName("os")
            public String os = "android";

            @SerializedName("osv")
            public String osVersion = Build.VERSION.RELEASE;

            @SerializedName("dpi")
            public String dpi = String.valueOf(Util.Size.getDPI());

            @SerializedName("ppi")
            public String ppi = String.valueOf(YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).densityDpi);

            @SerializedName("density")
            public String density = String.valueOf(Util.Size.getDensity());

            /**
             * Always the portrait constant from Configuration, not the orientation read from the
             * current configuration.
             */
            @SerializedName("orientation")
            public String orientation = String.valueOf(Configuration.ORIENTATION_PORTRAIT);

            /**
             * Height and width come from the screen utility, independent of the slot size in the
             * impression.
             */
            @SerializedName("h")
            public int height = YYScreenUtil.getHeight(AdSdk.getContext());

            @SerializedName("w")
            public int width = YYScreenUtil.getWidth(AdSdk.getContext());

            @SerializedName("carrier")
            public String carrier = getCarrierCode();

            @SerializedName("connectiontype")
            public int connectionType = getConnectionType();

            @SerializedName("mac")
            public String mac = DeviceCache.getMacAddress();

            /**
             * Hashes a second read of the MAC address from DeviceCache rather than reusing mac.
             */
            @SerializedName("macmd5")
            public String macMd5 = YYUtils.md5(DeviceCache.getMacAddress());

            @SerializedName("model")
            public String model = Build.MODEL;

            @SerializedName("imei")
            public String imei = DeviceCache.getIMEI(AdSdk.getContext());

            @SerializedName("imeimd5")
            public String imeiMd5 = YYUtils.md5(DeviceCache.getIMEI(AdSdk.getContext()));

            @SerializedName("oaid")
            public String oaid = AdSdk.getOaidValue();

            @SerializedName("oaidmd5")
            public String oaidMd5 = YYUtils.md5(AdSdk.getOaidValue());

            @SerializedName("brand")
            public String brand = Build.BRAND;

            @SerializedName("ipv4")
            public String ipv4 = YYNet.getIp();

            /**
             * JSON object text such as {"wlan0":["2001:db8::1"]}, or "{}" or "" as described in
             * buildIpv6Json.
             */
            @SerializedName("ipv6")
            public String ipv6 = getIpv6Json();

            @SerializedName("bootmark")
            public String bootMark = ContextUtil.getBootMark();

            @SerializedName("updatemark")
            public String updateMark = ContextUtil.getUpdateMark();

            @SerializedName("language")
            public String language = Util.App.getCurrentLocale().getLanguage();

            @SerializedName("apiLevel")
            public int apiLevel = Build.VERSION.SDK_INT;

            /**
             * Each store or HMS version below is read only on the matching vendor and is null
             * elsewhere; Gson omits null fields by default, so those keys are absent.
             */
            @SerializedName("vivostorever")
            public String vivoStoreVersion = DeviceCache.isVivo() ? DeviceCache.getVivoAgVersionCode(AdSdk.getContext()) : null;

            @SerializedName("oppostorever")
            public String oppoStoreVersion = DeviceCache.isOppo() ? DeviceCache.getOppoAgVersionCode(AdSdk.getContext()) : null;

            @SerializedName("vercodeofhms")
            public String hmsVersion = DeviceCache.isHuaWei() ? DeviceCache.getHMSCore(AdSdk.getContext()) : null;

            @SerializedName("vercodeofag")
            public String agVersion = DeviceCache.isHuaWei() ? DeviceCache.directGetAgVersionCode(AdSdk.getContext()) : null;

            /**
             * Filled from the AppListMatcher singleton at construction time.
             */
            @SerializedName("applist")
            public String appList = AppListMatcher.getInstance().getMatchedAppList();

            @SerializedName("make") public String make = Build.MANUFACTURER;

            @SerializedName("memory") public String memory = DeviceCache.getPhysicalMemory(AdSdk.getContext());

            @SerializedName("harddisk") public String hardDisk = DeviceCache.getTotalSdMemory();

            @SerializedName("browserVersion") public String browserVersion = DeviceCache.getBrowserVersion(AdSdk.getContext());

            @SerializedName("timezone") public String timezone = DeviceCache.getTimeZone();

            @SerializedName("sdFreeSpace") public String sdFreeSpace = DeviceCache.getFreeSdMemory();

            /**
             * Wall-clock millis minus millis since boot gives the boot moment in epoch
             * milliseconds; for example 1,700,000,000,000 minus 3,600,000 is 1,699,996,400,000.
             */
            @SerializedName("deviceStartSec") public String deviceStartSec = String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());

            @SerializedName("machine") public String machine = Build.DEVICE;

            /**
             * Milliseconds since boot, counting deep sleep, as given by elapsedRealtime.
             */
            @SerializedName("elapseTime") public String elapseTime = String.valueOf(SystemClock.elapsedRealtime());

            /**
             * Number of processors available to the JVM at this moment, which can be fewer than
             * the device has.
             */
            @SerializedName("sysCpuNum") public int sysCpuNum = Runtime.getRuntime().availableProcessors();

            @SerializedName("romVersion") public String romVersion = DeviceUserAgent.getRomVersion();

            @SerializedName("batteryState") public int batteryState = DeviceCache.getBatteryState(AdSdk.getContext());

            @SerializedName("battery") public int battery = DeviceCache.getBatteryLeft(AdSdk.getContext());

            /**
             * Country of the default locale; it may be an empty string when the locale has no
             * region.
             */
            @SerializedName("country") public String country = Locale.getDefault().getCountry();
        }
    }

}
