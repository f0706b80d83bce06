/*
 * Builds a serialized protobuf bid request from an AdRequest2 through the static buildRequest, the
 * class's only public method. That method assembles app info, device info, location, an empty user
 * record and one ad slot. It gives the request a new id, writes that id back into the caller's
 * AdRequest2, and returns the encoded bytes. The helpers keep no state between calls. They read
 * device and app details through AdSdk.getContext() and other SDK utilities each time, so every
 * call reflects the device's current network and identifiers.
 */
package app.ad.rtb.request;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.ad.MeituanRTB;
import com.evveza.common.YYScreenUtil;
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
import java.util.Map;
import java.util.UUID;

import ad.sdk.AdSdk;
import app.ad.track.DeviceUserAgent;
import ad.config.callback.AdRequest2;

public class RtbRequestBuilder {

    /**
     * Only a style equal to "video" adds a Video block that accepts AVI and MP4; a null or any
     * other style takes the plain branch, because "video".equals(null) is false.
     */
    private static MeituanRTB.AdSlot buildAdSlot(AdRequest2 apiAdSlot) {
        MeituanRTB.TemplateInfo templateInfo;

        if ("video".equals(apiAdSlot.style)) {
            MeituanRTB.Video video = MeituanRTB.Video.newBuilder()
                    .addVideoType(MeituanRTB.VideoType.VT_AVI)
                    .addVideoType(MeituanRTB.VideoType.VT_MP4)
                    .build();
            templateInfo = MeituanRTB.TemplateInfo.newBuilder()
                    .setTemplateId(apiAdSlot.placeId)
                    .setVideo(video)
                    .build();
        } else {
            templateInfo = MeituanRTB.TemplateInfo.newBuilder()
                    .setTemplateId(apiAdSlot.placeId)
                    .build();
        }

        // siteId + "" turns the numeric site id into the slot id string, so 1024 becomes "1024".
        // The slot is priced as CPM with the caller's bid floor.
        return MeituanRTB.AdSlot.newBuilder()
                .setSlotId(apiAdSlot.siteId + "")
                .setBidFloor(apiAdSlot.bidFloor)
                .setSecure(false)
                .addTemplateInfo(templateInfo)
                .setPriceType(MeituanRTB.PriceType.CPM_PRICE)
                .build();
    }

    private static MeituanRTB.App buildApp() {
        return MeituanRTB.App.newBuilder()
                .setName(YYAppUtil.getAppName(AdSdk.getContext()))
                .setPackageName(YYAppUtil.getPackageName(AdSdk.getContext()))
                .setVersion(YYAppUtil.getAppVersionName(AdSdk.getContext()))
                .build();
    }


    // 收集已启用的非虚拟网卡上的全局IPv6地址（去掉%后的作用域），按网卡名分组
    private static Map<String, List<String>> getIpAddressMap() {
        Map<String, List<String>> addressMap = new HashMap<>();

        Enumeration<NetworkInterface> interfaces;
        // If the interface list cannot be read, an empty map is returned, which getIpAddressesJson
        // then serializes as "{}".
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            return addressMap;
        }

        while (interfaces != null && interfaces.hasMoreElements()) {
            NetworkInterface intf = interfaces.nextElement();
            boolean isUp = false;
            // An interface whose isUp call throws keeps isUp false and is skipped like an
            // interface that is down.
            try {
                isUp = intf.isUp();
            } catch (SocketException e) {
                e.printStackTrace();
            }

            if (!isUp || intf.isVirtual()) {
                continue;
            }

            Enumeration<InetAddress> ipv4 = intf.getInetAddresses();
            List<String> ips = new ArrayList<>();

            while (ipv4 != null && ipv4.hasMoreElements()) {
                InetAddress inetAddress = ipv4.nextElement();
                // Keeps only IPv6 addresses; IPv4, wildcard, link-local and loopback addresses are
                // all dropped, even though the enumeration covers every address family.
                if (!(inetAddress instanceof Inet6Address) || inetAddress.isAnyLocalAddress() || inetAddress.isLinkLocalAddress() || inetAddress.isLoopbackAddress()) {
                    continue;
                }

                String host = inetAddress.getHostAddress();
                // A scope suffix is cut at the first '%', so "2001:db8::1%wlan0" becomes
                // "2001:db8::1". The check i > 0 leaves a string that starts with '%' unchanged.
                int i = host.indexOf('%');
                if (i > 0) {
                    host = host.substring(0, i);
                }
                ips.add(host);
            }

            String intfName = intf.getName();
            // Interfaces with an empty name or with no kept addresses are left out, so the map
            // never holds an empty list.
            if (!TextUtils.isEmpty(intfName) && !ips.isEmpty()) {
                addressMap.put(intfName, ips);
            }
        }
        return addressMap;
    }

    // IMEI和OAID仅在非空时上报，Android ID始终上报
    private static MeituanRTB.Device buildDevice() {
        String imei = DeviceCache.getIMEI(AdSdk.getContext());
        String oaid = AdSdk.getOaidValue();

        // All three id records are built in advance, and each branch below adds only those its
        // IMEI/OAID test allows, always in the order IMEI, OAID, Android ID.
        MeituanRTB.DeviceId imeiDeviceId = MeituanRTB.DeviceId.newBuilder()
                .setId(DeviceCache.getIMEI(AdSdk.getContext()))
                .setType(MeituanRTB.DeviceIdType.IMEI)
                .setEncryptionType(MeituanRTB.EncryptionType.PLAINTEXT).build();
        MeituanRTB.DeviceId oaidDeviceId = MeituanRTB.DeviceId.newBuilder()
                .setId(AdSdk.getOaidValue())
                .setType(MeituanRTB.DeviceIdType.OAID)
                .setEncryptionType(MeituanRTB.EncryptionType.PLAINTEXT).build();
        MeituanRTB.DeviceId androidIdDeviceId = MeituanRTB.DeviceId.newBuilder()
                .setId(Util.Device.getAndroidID())
                .setType(MeituanRTB.DeviceIdType.ANDROID_ID)
                .setEncryptionType(MeituanRTB.EncryptionType.PLAINTEXT).build();
        MeituanRTB.Size size = MeituanRTB.Size.newBuilder()
                .setWidth(YYScreenUtil.getWidth(AdSdk.getContext()))
                .setHeight(YYScreenUtil.getHeight(AdSdk.getContext()))
                .build();

        // TextUtils.isEmpty treats null and "" alike. The four branches differ only in which ids
        // are added; platform, operator, network, brand, model, OS version, device type 1, screen
        // size and user agent are the same in all of them.
        if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(oaid)) {
            return MeituanRTB.Device.newBuilder()
                    .addDeviceId(imeiDeviceId)
                    .addDeviceId(oaidDeviceId)
                    .addDeviceId(androidIdDeviceId)
                    .setPlatform(MeituanRTB.DevicePlatformType.DPT_ANDROID)
                    .setOperator(getOperatorType())
                    .setNetworkType(toNetworkType())
                    .setBrand(android.os.Build.BRAND)
                    .setModel(android.os.Build.MODEL)
                    .setOsVersion(android.os.Build.VERSION.RELEASE)
                    .setDeviceType(1)
                    .setScreenSize(size)
                    .setUserAgent(DeviceUserAgent.getUserAgent())
                    .build();
        } else if (TextUtils.isEmpty(imei) && !TextUtils.isEmpty(oaid)) {
            return MeituanRTB.Device.newBuilder()
                    .addDeviceId(oaidDeviceId)
                    .addDeviceId(androidIdDeviceId)
                    .setPlatform(MeituanRTB.DevicePlatformType.DPT_ANDROID)
                    .setOperator(getOperatorType())
                    .setNetworkType(toNetworkType())
                    .setBrand(android.os.Build.BRAND)
                    .setModel(android.os.Build.MODEL)
                    .setOsVersion(android.os.Build.VERSION.RELEASE)
                    .setDeviceType(1)
                    .setScreenSize(size)
                    .setUserAgent(DeviceUserAgent.getUserAgent())
                    .build();
        } else if (!TextUtils.isEmpty(imei) && TextUtils.isEmpty(oaid)) {
            return MeituanRTB.Device.newBuilder()
                    .addDeviceId(imeiDeviceId)
                    .addDeviceId(androidIdDeviceId)
                    .setPlatform(MeituanRTB.DevicePlatformType.DPT_ANDROID)
                    .setOperator(getOperatorType())
                    .setNetworkType(toNetworkType())
                    .setBrand(android.os.Build.BRAND)
                    .setModel(android.os.Build.MODEL)
                    .setOsVersion(android.os.Build.VERSION.RELEASE)
                    .setDeviceType(1)
                    .setScreenSize(size)
                    .setUserAgent(DeviceUserAgent.getUserAgent())
                    .build();
        } else {
            return MeituanRTB.Device.newBuilder()
                    .addDeviceId(androidIdDeviceId)
                    .setPlatform(MeituanRTB.DevicePlatformType.DPT_ANDROID)
                    .setOperator(getOperatorType())
                    .setNetworkType(toNetworkType())
                    .setBrand(android.os.Build.BRAND)
                    .setModel(android.os.Build.MODEL)
                    .setOsVersion(android.os.Build.VERSION.RELEASE)
                    .setDeviceType(1)
                    .setScreenSize(size)
                    .setUserAgent(DeviceUserAgent.getUserAgent())
                    .build();
        }
    }

    /**
     * Gson turns the map into JSON such as {"wlan0":["2001:db8::1"]}. If serialization throws, the
     * result falls back to an empty string instead of failing the whole request.
     */
    private static String getIpAddressesJson() {
        try {
            Map<String, List<String>> addressMap = getIpAddressMap();
            return new Gson().toJson(addressMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static MeituanRTB.LocationInfo buildLocation() {
        // 上报公网IP和IP地址列表
        return MeituanRTB.LocationInfo.newBuilder()
                .setIp(YYNet.getIp())
                .setIpv6Addresses(getIpAddressesJson())
                .build();
    }

    /**
     * Only WiFi and 2G to 5G have their own values; every other network type reported by
     * Util.Network maps to NETWORK_UNKNOWN.
     */
    private static MeituanRTB.NetworkType toNetworkType() {
        switch (Util.Network.getNetworkType()) {
            case NETWORK_WIFI:
                return MeituanRTB.NetworkType.NETWORK_WIFI;
            case NETWORK_2G:
                return MeituanRTB.NetworkType.NETWORK_2G;
            case NETWORK_3G:
                return MeituanRTB.NetworkType.NETWORK_3G;
            case NETWORK_4G:
                return MeituanRTB.NetworkType.NETWORK_4G;
            case NETWORK_5G:
                return MeituanRTB.NetworkType.NETWORK_5G;
            default:
                return MeituanRTB.NetworkType.NETWORK_UNKNOWN;
        }
    }

    private static MeituanRTB.DeviceOperatorType getOperatorType() {
        String name = DeviceCache.getNetworkOperatorName();
        // The checks run in order and the first matching substring wins; a name that matches none
        // of them gives DOT_UNKNOWN.
        if (name.contains("移动")) {
            return MeituanRTB.DeviceOperatorType.DOT_MOBILE;
        } else if (name.contains("联通")) {
            return MeituanRTB.DeviceOperatorType.DOT_UNICOM;
        } else if (name.contains("电信")) {
            return MeituanRTB.DeviceOperatorType.DOT_TELECOM;
        }
        return MeituanRTB.DeviceOperatorType.DOT_UNKNOWN;
    }

    public static byte[] buildRequest(AdRequest2 apiAdSlot) {
        MeituanRTB.UserInfo userInfo = MeituanRTB.UserInfo.newBuilder().build();

        // The request id is a random UUID with its hyphens removed and lowercased (32 hex
        // characters), followed directly by the current millisecond clock value. This makes ids
        // unique per call even when two requests are built in the same millisecond.
        MeituanRTB.RtbRequest rtbRequest = MeituanRTB.RtbRequest.newBuilder()
                .setApp(buildApp())
                .setMediaId("YOUR_MEDIA_ID")
                .setDevice(buildDevice())
                .setLocation(buildLocation())
                .setUser(userInfo)
                .addAdSlot(buildAdSlot(apiAdSlot))
                .setHttpsRequired(true)
                .setToken("YOUR_RTB_TOKEN")
                .setRequestId(UUID.randomUUID().toString().replace("-", "").toLowerCase() + System.currentTimeMillis())
                .build();
        // The caller's AdRequest2 keeps the generated id in requestTag after return, so the
        // encoded request can later be matched to that same slot object.
        apiAdSlot.requestTag = rtbRequest.getRequestId();
        return rtbRequest.toByteArray();
    }
}
