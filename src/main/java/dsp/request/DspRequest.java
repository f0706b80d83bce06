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
import com.evveza.common.util.Util;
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
import ad.config.callback.AdRequest2;
import ad.bridge.AdSlot2;
import ad.sdk.AdSdk;
import app.ads.mediation.base.util.ContextUtil;
import app.json.model.annotation.JsonField;

import common.annotation.nullness.Nullable2;

/**
 * All field initialisers, including the nested RequestBody2 objects, read device and app state
 * when the object is built. Each request therefore carries a snapshot from its construction time.
 */
public class DspRequest extends BaseRequest {
    public static String NAME = "YYDspRequest";

    @JsonField("id")
    public String uuid = UUID.randomUUID().toString().replace("-", "");

    @JsonField("platId")
    public int platformId = 2;

    @JsonField("appId")
    public String appId = YYAppUtil.getPackageName(AdManager2.getContext());

    @JsonField("channelId")
    public String channelId = AdSdk.getChannelCode();

    @JsonField("version")
    public String version = YYAppUtil.getAppVersionName(AdManager2.getContext());

    @JsonField("verCode")
    public int verCode = YYAppUtil.getAppVersionCode(AdManager2.getContext());

    @JsonField("oaid")
    public String oaid = AdSdk.getOaidValue();

    @JsonField("deviceId")
    public String deviceId = AdSdk.getDeviceIdValue();

    @JsonField("ip")
    public String ip = YYNet.getIp();

    @JsonField("userId")
    public String userId = AdSdk.getUserIdValue();

    @JsonField("srcChannelId")
    public String srcChannelId = AdSdk.getChannelCode();

    @JsonField("udid")
    public String udid = AdSdk.getUdidValue();

    @JsonField("siteId")
    public int siteId;

    @JsonField("placeId")
    public String placeId;

    @JsonField("sId")
    public String sId;

    @JsonField("resId")
    public String resId;

    @JsonField("requestId")
    public String requestId;

    @JsonField("chapterId")
    public int chapterId;

    @JsonField("extra2")
    public String extra;

    @JsonField("adInfo")
    public RequestBody2 adInfo;

    public DspRequest(@Nullable2 AdRequest2 request, @Nullable2 AdSlot2 callbackGetter) {
        super(request, callbackGetter);
        // adInfo must exist before the impression size is written into it. Its nested app and
        // device objects fill themselves in during this call.
        adInfo = new RequestBody2();

        // 填充根目录字段
        this.placeId = request.placeId;

        // 填充 adInfo 中的字段
        adInfo.impression.width = request.width;
        adInfo.impression.height = request.height;
        this.sId = request.sessionId;
        this.siteId = request.siteId;
        // bookId is sent as a string under "resId", whatever its numeric type.
        this.resId = String.valueOf(request.bookId);
        this.requestId = request.yyRequestId;
        this.chapterId = request.chapterId;
        // This value is serialised under the key "extra2", not "extra".
        this.extra = request.extra2;

        if (AdManager2.Debug2.enabled) {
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
        // The code is returned as a string, while getConnectionType returns an int.
        return getCarrierName();
    }

    // 获取网络类型代码 (1=Ethernet, 2=WIFI, 3=Unknown, 4=2G, 5=3G, 6=4G, 7=5G)
    public static int getConnectionType() {
        return getNetworkTypeCode();
    }
    public static String getIpv6Json() {
        return buildIpv6Json();
    }

    /**
     * 获取所有网络接口的IPv6地址
     *
     * @return Map<String, List < String>> 键为接口名称，值为该接口的IPv6地址列表
     */
    private static Map<String, List<String>> getIpv6Addresses() {
        Map<String, List<String>> addressMap = new HashMap<>();
        Enumeration<NetworkInterface> interfaces;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            // If the interfaces cannot be listed, an empty map is returned, which serialises to
            // "{}".
            return addressMap;
        }

        // 遍历所有的网络接口
        while (interfaces != null && interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();

            // 检查网络接口是否启用且为非虚拟接口
            boolean isActive = false;
            try {
                isActive = networkInterface.isUp();
            } catch (SocketException e) {
                e.printStackTrace();
            }
            // If isUp throws, the interface counts as inactive and is skipped, the same as a down
            // or virtual one.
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
                    // Drops the scope suffix that getHostAddress appends, so "2001:db8::1%2"
                    // becomes "2001:db8::1". The index must be greater than 0, so a leading '%' is
                    // left as is.
                    int percentIndex = formattedAddress.indexOf('%');
                    if (percentIndex > 0) {
                        formattedAddress = formattedAddress.substring(0, percentIndex);
                    }
                    ipv6List.add(formattedAddress);
                }
            }

            // 存储接口名称和对应的IPv6地址列表
            String ifaceName = networkInterface.getName();
            // Interfaces with no remaining global IPv6 address, or with an empty name, are left
            // out. The map therefore holds only non-empty lists.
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
        // The checks run in order and the first match wins. A name matching none of them yields
        // "0".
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
        // Any network type not listed here maps to 0. Note that 3 is reserved for NETWORK_UNKNOWN
        // itself.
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

    /**
     * The result is a JSON object mapping each interface name to its address list, such as
     * {"wlan0":["2001:db8::1"]}. It is stored as a string in the ipv6 field.
     */
    private static String buildIpv6Json() {
        try {
            Map<String, List<String>> ipv6Addresses = getIpv6Addresses();
            return new Gson().toJson(ipv6Addresses);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string here means serialisation failed. This is different from "{}", which
        // means no addresses were found.
        return "";
    }

    @Override
    public String getRequestId() {
        // This is the locally generated uuid, so it differs from the yyRequestId copied into
        // requestId.
        return uuid;
    }

    public static class RequestBody2 {
        @JsonField("imp")
        public Impression impression = new Impression();
        @JsonField("app")
        public AppInfo app = new AppInfo();
        @JsonField("device")
        public DeviceInfo device = new DeviceInfo();

        /**
         * The width and height stay 0 unless the constructor copies them from the request.
         */
        public static class Impression {
            @JsonField("w")
            public int width;
            @JsonField("h")
            public int height;
        }

        public static class AppInfo {
            @JsonField("name")
            public String name = YYAppUtil.getAppName(AdManager2.getContext());
            @JsonField("ver")
            public String version = YYAppUtil.getAppVersionName(AdManager2.getContext());
            @JsonField("bundle")
            public String bundle = YYAppUtil.getPackageName(AdManager2.getContext());
            @JsonField("publisher")
            public String publisher;
            @JsonField("appscheme")
            public String appScheme;
            @JsonField("appstoreversion")
            public String appStoreVersion;
            @JsonField("gid")
            public String gid;
        }

        public static class DeviceInfo {
            @JsonField("boottime")
            public String bootTime;

            @JsonField("devicename")
            public String deviceName;

            @JsonField("devicenamemd5")
            public String deviceNameMd5;

            @JsonField("caid")
            public String caid;

            @JsonField("aaid")
            public String aaid;

            /**
             * Fields without an initialiser stay at 0 or null unless set elsewhere.
             */
            @JsonField("type")
            public int type;

            @JsonField("lat")
            public int lat;

            @JsonField("lon")
            public int lon;

            @JsonField("startuptime")
            public String startupTime;

            @JsonField("updatetime")
            public String updateTime;

            @JsonField("mac3")
            public String mac3;

            @JsonField("mac4")
            public String mac4;

            @JsonField("idfa")
            public String idfa;

            @JsonField("idfamd5")
            public String idfaMd5;

            @JsonField("idfv")
            public String idfv;

            @JsonField("idfvmd5")
            public String idfvMd5;

            @JsonField("platform")
            public int platform = 2;

            @JsonField("androidid")
            public String androidId = Util.Device.getAndroidID();

            /**
             * The MD5 is taken from a second call to getAndroidID, not from the androidId field
             * above.
             */
            @JsonField("androididmd5")
            public String androidIdMd5 = YYUtils.md5(Util.Device.getAndroidID());

            @JsonField("ua")
            public String userAgent = DeviceUserAgent.getUserAgent();

            @JsonField("devicetype")
            public int deviceType = 0;

            @JsonField("os")
            public String os = "android";

            @JsonField("osv")
            public String osVersion = Build.VERSION.RELEASE;

            @JsonField("dpi")
            public String dpi = String.valueOf(Util.Size.getDPI());

            @JsonField("ppi")
            public String ppi = String.valueOf(YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).densityDpi);

            @JsonField("density")
            public String density = String.valueOf(Util.Size.getDensity());

            /**
             * This is always the portrait constant, whatever the actual screen orientation.
             */
            @JsonField("orientation")
            public String orientation = String.valueOf(Configuration.ORIENTATION_PORTRAIT);

            @JsonField("h")
            public int height = YYScreenUtil.getHeight(AdSdk.getContext());

            @JsonField("w")
            public int width = YYScreenUtil.getWidth(AdSdk.getContext());

            @JsonField("carrier")
            public String carrier = getCarrierCode();

            @JsonField("connectiontype")
            public int connectionType = getConnectionType();

            @JsonField("mac")
            public String mac = DeviceCache.getMacAddress();

            /**
             * This is hashed from a separate getMacAddress call, so it matches mac only if both
             * calls return the same value.
             */
            @JsonField("macmd5")
            public String macMd5 = YYUtils.md5(DeviceCache.getMacAddress());

            @JsonField("model")
            public String model = Build.MODEL;

            @JsonField("imei")
            public String imei = DeviceCache.getIMEI(AdSdk.getContext());

            /**
             * As with macMd5, getIMEI is called again for the hash.
             */
            @JsonField("imeimd5")
            public String imeiMd5 = YYUtils.md5(DeviceCache.getIMEI(AdSdk.getContext()));

            @JsonField("oaid")
            public String oaid = AdSdk.getOaidValue();

            @JsonField("oaidmd5")
            public String oaidMd5 = YYUtils.md5(AdSdk.getOaidValue());

            @JsonField("brand")
            public String brand = Build.BRAND;

            @JsonField("ipv4")
            public String ipv4 = YYNet.getIp();

            /**
             * This is either a JSON object string or "" on failure; see buildIpv6Json.
             */
            @JsonField("ipv6")
            public String ipv6 = getIpv6Json();

            @JsonField("bootmark")
            public String bootMark = ContextUtil.getBootMark();

            @JsonField("updatemark")
            public String updateMark = ContextUtil.getUpdateMark();

            @JsonField("language")
            public String language = Util.App.getCurrentLocale().getLanguage();

            @JsonField("apiLevel")
            public int apiLevel = Build.VERSION.SDK_INT;

            /**
             * This is null on devices that are not vivo. The OPPO and Huawei fields below follow
             * the same pattern for their own brands.
             */
            @JsonField("vivostorever")
            public String vivoStoreVersion = DeviceCache.isVivo() ? DeviceCache.getVivoAgVersionCode(AdSdk.getContext()) : null;

            @JsonField("oppostorever")
            public String oppoStoreVersion = DeviceCache.isOppo() ? DeviceCache.getOppoAgVersionCode(AdSdk.getContext()) : null;

            @JsonField("vercodeofhms")
            public String hmsVersion = DeviceCache.isHuaWei() ? DeviceCache.getHMSCore(AdSdk.getContext()) : null;

            /**
             * This uses the direct lookup variant, unlike the other store-version fields.
             */
            @JsonField("vercodeofag")
            public String agVersion = DeviceCache.isHuaWei() ? DeviceCache.directGetAgVersionCode(AdSdk.getContext()) : null;

            @JsonField("applist")
            public String appList = AppListMatcher.getInstance().getMatchedAppList();

            @JsonField("make") public String make = Build.MANUFACTURER;

            @JsonField("memory") public String memory = DeviceCache.getPhysicalMemory(AdSdk.getContext());

            @JsonField("harddisk") public String hardDisk = DeviceCache.getTotalSdMemory();

            @JsonField("browserVersion") public String browserVersion = DeviceCache.getBrowserVersion(AdSdk.getContext());

            @JsonField("timezone") public String timezone = DeviceCache.getTimeZone();

            @JsonField("sdFreeSpace") public String sdFreeSpace = DeviceCache.getFreeSdMemory();

            /**
             * Wall-clock time minus time since boot gives the boot moment in epoch milliseconds,
             * not seconds. For example, 1,700,000,000,000 minus 3,600,000 gives 1,699,996,400,000.
             */
            @JsonField("deviceStartSec") public String deviceStartSec = String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());

            @JsonField("machine") public String machine = Build.DEVICE;

            /**
             * This is milliseconds since boot, including deep sleep.
             */
            @JsonField("elapseTime") public String elapseTime = String.valueOf(SystemClock.elapsedRealtime());

            /**
             * This reports the processors available to the VM, which can be fewer than the
             * physical cores.
             */
            @JsonField("sysCpuNum") public int sysCpuNum = Runtime.getRuntime().availableProcessors();

            @JsonField("romVersion") public String romVersion = DeviceUserAgent.getRomVersion();

            @JsonField("batteryState") public int batteryState = DeviceCache.getBatteryState(AdSdk.getContext());

            @JsonField("battery") public int battery = DeviceCache.getBatteryLeft(AdSdk.getContext());

            /**
             * This comes from the JVM default locale, while language above comes from the app's
             * current locale. The two can disagree.
             */
            @JsonField("country") public String country = Locale.getDefault().getCountry();
        }
    }

}
