/*
 * Builds the body of a kdxf ad request as a Gson-annotated object tree whose nested DTOs fill
 * themselves with app, device and user data in their field initializers. Those initializers run
 * after the superclass constructor returns and before the rest of this constructor, so every
 * device probe happens while the request is being created. The constructor then copies the slot's
 * size, placement id and floor into the single impression and chooses the settle type, either
 * dropping pmp for bidding or filling its one deal. Static helpers turn network type, carrier name
 * and form factor into the API's numeric codes, and gather per-interface IPv6 addresses into a
 * JSON string.
 */
package com.evveza.thirdparty.api.partener.kdxf.request;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.zenvorio.common.Util;
import com.evveza.common.util.YYAppUtil;
import app.cache.ad.AppListMatcher;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ad.bridge.AdSlot2;
import app.ads.request.BaseRequest;
import ad.config.callback.AdRequest2;
import app.config2.VipFreeAdConfig;
import ad.sdk.AdSdk;
import app.ad.track.DeviceUserAgent;
import com.google.gson.annotations.SerializedName;
import androidx.annotation.Nullable;

public class KDXFApiRequest extends BaseRequest {

    /**
     * One impression entry: unit id, floor, width and height stay null until the constructor sets
     * them, while the other fields start with fixed defaults.
     */
    public static class ImpsDTO {
        @SerializedName("adunit_id")
        public String adUnitId;

        /**
         * 竞价底价
         */
        @SerializedName("bidfloor")
        public Double bidFloor;

        /**
         * 广告宽
         */
        @SerializedName("adw")
        public Integer width;

        /**
         * 广告高
         */
        @SerializedName("adh")
        public Integer height;

        /**
         * Starts non-null with one default deal so the constructor can either null it out or
         * overwrite that deal in place without creating one.
         */
        @SerializedName("pmp")
        public PmpDTO pmp = new PmpDTO();

        /**
         * 深度链接
         */
        @SerializedName("dp_support_status")
        public List<Integer> dpSupportStatus = new ArrayList<Integer>() {{
            add(1);
            add(2);
        }};

        /**
         * 是否是https 广告物料
         */
        @SerializedName("secure")
        public Integer secure = 3;

        public static class ActionConfig {
            @SerializedName("action_type")
            public Integer actionType = 2;

            @SerializedName("landing_type")
            public Integer landingType = 0;
        }
    }

    /**
     * All three values are read through AdSdk.getContext() at construction, so the SDK context
     * must already be available when a request is built.
     */
    public static class AppDTO {
        @SerializedName("bundle")
        public String bundle = YYAppUtil.getPackageName(AdSdk.getContext());

        @SerializedName("app_ver")
        public String appVersion = YYAppUtil.getAppVersionName(AdSdk.getContext());

        @SerializedName("app_name")
        public String appName = YYAppUtil.getAppName(AdSdk.getContext());
    }

    /**
     * Every field is computed in its initializer, so each new instance is a fresh snapshot of
     * device state; geo stays at 0.0/0.0 because nothing in this class assigns it, and anip is
     * sent as a JSON string value rather than a nested object.
     */
    public static class DeviceDTO {

        @SerializedName("geo")
        public GeoDTO geo = new GeoDTO();

        public static class GeoDTO {
            @SerializedName("lat")
            public Double latitude = 0.0D;
            @SerializedName("lon")
            public Double longitude = 0.0D;
        }

        /**
         * oaid
         */
        @SerializedName("oaid")
        public String oaid = AdSdk.getOaidValue();

        /**
         * 国际移动设备识别码
         */
        @SerializedName("imei")
        public String imei = DeviceCache.getIMEI(AdSdk.getContext());

        /**
         * imeiMd5
         */
        @SerializedName("imei_md5")
        public String imeiMd5 = YYUtils.md5(DeviceCache.getIMEI(AdSdk.getContext()));

        /**
         * mac 地址
         */
        @SerializedName("mac")
        public String mac = DeviceCache.getMacAddress();

        /**
         * mac 地址md5值
         */
        @SerializedName("mac_md5")
        public String macMd5 = YYUtils.md5(DeviceCache.getMacAddress());

        /**
         * androidId
         */
        @SerializedName("adid")
        public String androidId = Util.Device.getAndroidID();

        /**
         * 屏幕宽度
         */
        @SerializedName("dvw")
        public Integer screenWidth = YYScreenUtil.getWidth(AdSdk.getContext());

        /**
         * 屏幕高度
         */
        @SerializedName("dvh")
        public Integer screenHeight = YYScreenUtil.getHeight(AdSdk.getContext());

        /**
         * 品牌
         */
        @SerializedName("make")
        public String make = Build.BRAND;

        /**
         * 型号
         */
        @SerializedName("model")
        public String model = Build.MODEL;

        /**
         * 操作系统
         * 0:安卓
         */
        @SerializedName("os")
        public Integer os = 0;

        /**
         * 操作系统版本
         */
        @SerializedName("osv")
        public String osVersion = Build.VERSION.RELEASE;

        /**
         * 网络类型
         * 0 :未知网络
         * 1：以太网
         * 2：WiFi
         * 4：2G
         * 5：3G
         * 6：4G
         * 7：5G
         */
        @SerializedName("net")
        public Integer networkType = getNetworkTypeCode();

        /**
         * 运营商（0 未知	1移动 2	联通 3 电信	）
         */
        @SerializedName("carrier")
        public Integer carrier = getCarrierCode();

        /**
         * 语言
         */
        @SerializedName("language")
        public String language = Util.App.getCurrentLocale().getLanguage();

        /**
         * 设备类型
         * 0 手机
         * 1 平板
         */
        @SerializedName("device_type")
        public Integer deviceType = getDeviceTypeCode();

        /**
         * 华为设备的 HMS Core 版本，其他设备为空
         */
        @SerializedName("hms_version")
        public String hmsVersion = DeviceCache.isHuaWei()? DeviceCache.getHMSCore(AdSdk.getContext()) : "";

        /**
         * 华为设备的应用市场版本，其他设备为空
         */
        @SerializedName("hw_ag_version")
        public String hwAgVersion = DeviceCache.isHuaWei()? DeviceCache.directGetAgVersionCode(AdSdk.getContext()) : "";

        /**
         * IP 地址
         */
        @SerializedName("ip")
        public String ip = YYNet.getIp();

        /**
         * Taken from DeviceUserAgent at construction time, like the other device fields.
         */
        @SerializedName("ua")
        public String userAgent = DeviceUserAgent.getUserAgent();

        /**
         * anip，json结构体
         */
        @SerializedName("anip")
        public String anIp = KDXFApiRequest.getAnIp();
    }

    /**
     * Gender and age are fixed strings; only vip depends on runtime state.
     */
    public static class UserDTO {
        @SerializedName("gender")
        public String gender = "1100"; // 性别

        @SerializedName("age")
        public String age = "1200";

        /**
         * VipFreeAdConfig is consulted only once AdSdk.isReady() is true; before that, or when
         * isFreeAd() is false, "1300" is sent, and "1301" only when both checks pass.
         */
        @SerializedName("vip")
        public String vip = AdSdk.isReady() ? (VipFreeAdConfig.getInstance().isFreeAd() ? "1301" : "1300") : "1300";

        @SerializedName("keywords")
        public List<String> keywords = new ArrayList<String>(){{
            // The loop bounds are inclusive, so the list always holds 38 strings, "1401" through
            // "1438".
            for (int i = 1401; i <= 1438; i++) {
                add(i + "");
            }
        }};

        /**
         * Package list comes from AppListMatcher for the "kdxf" key and is loaded on every UserDTO
         * construction.
         */
        @SerializedName("applist")
        public List<String> appList = AppListMatcher.getInstance().loadMatchedPackages("kdxf");
    }

    public static class PmpDTO {
        @SerializedName("deals")
        public List<Deal> deals = new ArrayList<Deal>() {{
            add(new Deal());
        }};

        /**
         * Defaults are an empty id and a zero floor; the constructor overwrites both for
         * non-bidding requests.
         */
        public static class Deal {
            /**
             * pmp id
             */
            @SerializedName("id")
            public String dealId = "";
            /**
             * 竞价底价
             */
            @SerializedName("bidfloor")
            public Double bidFloor = 0.0D;
        }
    }


    /**
     * 竞价请求的结算类型
     */
    public static final int SETTLE_TYPE_BIDDING = 1;

    /**
     * 非竞价请求的结算类型
     */
    public static final int SETTLE_TYPE_NON_BIDDING = 2;

    /**
     * 请求 id
     */
    @SerializedName("id")
    public String requestId = UUID.randomUUID().toString().replace("-", "").toLowerCase();

    /**
     * api 版本号
     */
    @SerializedName("api_ver")
    public String apiVersion = "3.3.5";

    /**
     * 结算类型
     * 1:竞价
     * 2:非竞价
     */
    @SerializedName("settle_type")
    public int settleType = SETTLE_TYPE_BIDDING;

    /**
     * 币种
     */
    @SerializedName("cur")
    public List<String> currencies = new ArrayList<String>() {{
        add("CNY");
    }};

    /**
     * Holds exactly one impression; the constructor relies on it being at index 0.
     */
    @SerializedName("imps")
    public List<ImpsDTO> imps = new ArrayList<ImpsDTO>() {{
        add(new ImpsDTO());
    }};

    @SerializedName("app")
    public AppDTO appInfo = new AppDTO();

    @SerializedName("user")
    public UserDTO userInfo = new UserDTO();

    @SerializedName("device")
    public DeviceDTO deviceInfo = new DeviceDTO();

    /**
     * The adSlot must be non-null because its fields are read directly; bridgeSlot is only passed
     * on to BaseRequest.
     */
    public KDXFApiRequest(@NonNull AdRequest2 adSlot, @Nullable AdSlot2 bridgeSlot) {
        super(adSlot, bridgeSlot);

        // A bidding slot gives settle type 1, any other slot gives 2.
        this.settleType = !adSlot.bidding ? SETTLE_TYPE_NON_BIDDING : SETTLE_TYPE_BIDDING;
        ImpsDTO dto = imps.get(0);
        dto.width = adSlot.width;
        dto.height = adSlot.height;
        dto.adUnitId = adSlot.placeId;
        // The slot floor is divided by 100.0, so a slot value of 250 is sent as 2.5.
        dto.bidFloor = adSlot.bidFloor / 100.0D;

        // 竞价请求不携带 pmp，非竞价请求填充 pmp 的 deal
        PmpDTO pmp = dto.pmp;
        // For bidding, pmp is set to null so no deal is attached; the local pmp reference is used
        // only in the else branch.
        if (adSlot.bidding) {
            dto.pmp = null;
        } else {
            PmpDTO.Deal deal = pmp.deals.get(0);
            // The deal id comes from the slot's appId, not from placeId, and the deal floor
            // repeats the same divided-by-100 value as the impression floor.
            deal.dealId = adSlot.appId;
            deal.bidFloor = adSlot.bidFloor / 100.0D;
        }
    }

    /**
     * The four public getters just forward to private helpers and are what the DeviceDTO field
     * initializers call.
     */
    public static int getNetworkTypeCode() {

        return mapNetworkType();
    }

    public static int getCarrierCode() {

        return getCarrierType();
    }

    public static int getDeviceTypeCode() {

        return getDeviceType();
    }

    public static String getAnIp() {

        return buildAnIpJson();
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    /**
     * 收集设备的网络信息
     */
    private static Map<String, List<String>> collectIpv6Addresses() {
        // Keyed by interface name; returns an empty map when the interface list cannot be read
        // instead of throwing.
        Map<String, List<String>> interfaceIpv6 = new HashMap<>();
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            return interfaceIpv6;
        }

        while (interfaces != null && interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();

            boolean isActive = false;
            // A failing isUp() leaves isActive false, so that interface is skipped rather than
            // aborting the scan.
            try {
                isActive = networkInterface.isUp();
            } catch (SocketException e) {
                e.printStackTrace();
            }
            // 跳过不活跃的网络接口或者虚拟网络接口
            if (!isActive || networkInterface.isVirtual()) {
                continue;
            }

            Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
            List<String> ipv6Addresses = new ArrayList<>();

            while (inetAddresses != null && inetAddresses.hasMoreElements()) {
                InetAddress address = inetAddresses.nextElement();
                if (address instanceof Inet6Address) {
                    // Wildcard, link-local and loopback addresses are dropped, so only the
                    // remaining IPv6 addresses are reported.
                    if (!address.isAnyLocalAddress() && !address.isLinkLocalAddress() && !address.isLoopbackAddress()) {
                        String ipAddress = address.getHostAddress();
                        // Removes the scope suffix, for example "2001:db8::1%wlan0" becomes
                        // "2001:db8::1"; the check is > 0, so a '%' at index 0 is left as is.
                        int percentIndex = ipAddress.indexOf('%');
                        if (percentIndex > 0) {
                            ipAddress = ipAddress.substring(0, percentIndex);
                        }
                        ipv6Addresses.add(ipAddress);
                    }
                }
            }

            String ifName = networkInterface.getName();
            // Interfaces with no name or no kept address are left out; two interfaces sharing a
            // name would overwrite each other's entry.
            if (!TextUtils.isEmpty(ifName) && !ipv6Addresses.isEmpty()) {
                interfaceIpv6.put(ifName, ipv6Addresses);
            }
        }
        return interfaceIpv6;
    }

    /**
     * 返回设备类型
     */
    private static int getDeviceType() {
        // The phone check runs first, so a device reported as both phone and tablet is coded 0,
        // and one that is neither also falls back to 0.
        if (Util.Device.isPhone()) {
            return 0;
        } else if (Util.Device.isTablet()) {
            return 1;
        }
        return 0;
    }

    /**
     * With no qualifying interfaces the result is the JSON of an empty map; an exception during
     * collection or serialization gives an empty string instead.
     */
    private static String buildAnIpJson() {
        try {
            // 收集多个网卡的 IPv6 地址
            Map<String, List<String>> interfaceIpv6 = collectIpv6Addresses();
            // 使用Gson将Map转换为JSON字符串
            return Util.Gson.toJson(interfaceIpv6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static int mapNetworkType() {
        // Maps the Util.Network enum onto the API codes; 3 is never returned, and any unlisted
        // type, including unknown, becomes 0.
        switch (Util.Network.getNetworkType()) {
            case NETWORK_ETHERNET:
                return 1;
            case NETWORK_WIFI:
                return 2;
            case NETWORK_2G:
                return 4;
            case NETWORK_3G:
                return 5;
            case NETWORK_4G:
                return 6;
            case NETWORK_5G:
                return 7;
            default:
                return 0;
        }
    }

    private static int getCarrierType() {
        // Substring tests run in order and the first match wins, so a name containing several
        // keywords gets the lowest code; no match gives 0.
        String operatorName = DeviceCache.getNetworkOperatorName();
        if (operatorName.contains("移动"))
            return 1;
        if (operatorName.contains("联通"))
            return 2;
        if (operatorName.contains("电信"))
            return 3;
        return 0;
    }
}
