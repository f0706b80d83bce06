/*
 * Builds the protobuf bid-request bytes for one ad request from the request's size, place id and
 * floor, plus app and device details gathered at call time. toBidRequestBytes is the only public
 * entry point: it assembles the impression from buildImp and buildAsset, the app from buildApp and
 * the device from buildDevice. buildDevice in turn pulls carrier, connection type, geo, IPv6
 * interfaces and a version code from the private helpers below. Device and app lookups go through
 * AdSdk.getContext(), so the SDK context must be available before a request is built. The only
 * state written outside the builders is the requestTag on the AdRequest2.
 */
package ads.request.bid;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.adreader.util.ApiSigner;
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
import java.util.Map;

import ssp.standardpb.SSRtbBidding;

import ad.config.callback.AdRequest2;
import ad.sdk.AdSdk;
import app.cache.ad.AppListMatcher;
import app.ad.track.DeviceUserAgent;

public class BidRequestBuilder {

    /**
     * 创建bid request
     */
    public static byte[] toBidRequestBytes(String requestId, AdRequest2 ad) {
        // The request id also serves as the impression id in buildImp. requestTag is set only
        // after serialization succeeds, so if a builder throws, the AdRequest2 keeps its earlier
        // tag.
        byte[] value = SSRtbBidding.BidRequest.newBuilder()
                .setId(requestId)
                .setVersion("1.6")
                .setTest(0)
                .addImp(buildImp(requestId, ad))
                .setApp(buildApp())
                .setDevice(buildDevice()).build().toByteArray();
        ad.requestTag = requestId;
        return value;
    }

    /**
     * 获取网卡信息
     */
    private static Map<String, List<String>> getLocalIpv6Addresses() {
        // Maps each interface name to its global IPv6 addresses; an empty map is returned when the
        // interface list cannot be read.
        Map<String, List<String>> ifaceV6AddressMap = new HashMap<>();
        Enumeration<NetworkInterface> interfaces;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            return ifaceV6AddressMap;
        }

        // getNetworkInterfaces can return null when the system reports no interfaces, hence the
        // null check before iterating.
        while (interfaces != null && interfaces.hasMoreElements()) {
            NetworkInterface iface = interfaces.nextElement();
            boolean isIfaceUp = false;
            // If isUp throws, isIfaceUp stays false, so that interface is skipped along with
            // interfaces that are down or virtual.
            try {
                isIfaceUp = iface.isUp();
            } catch (SocketException e) {
                e.printStackTrace();
            }
            if (!isIfaceUp || iface.isVirtual()) {
                continue;
            }
            Enumeration<InetAddress> addresses = iface.getInetAddresses();
            List<String> v6AddressList = new ArrayList<>();
            while (addresses != null && addresses.hasMoreElements()) {
                InetAddress address = addresses.nextElement();
                // Keeps only IPv6 addresses that are not wildcard, link-local or loopback.
                if (address instanceof Inet6Address && !address.isAnyLocalAddress() && !address.isLinkLocalAddress() && !address.isLoopbackAddress()) {
                    String addressLiteral = address.getHostAddress();
                    // Strips the zone suffix after '%'; for example "2001:db8::1%wlan0" becomes
                    // "2001:db8::1". The index > 0 test leaves a string that starts with '%'
                    // unchanged.
                    int index = addressLiteral.indexOf('%');
                    if (index > 0) {
                        addressLiteral = addressLiteral.substring(0, index);
                    }
                    v6AddressList.add(addressLiteral);
                }
            }
            String name = iface.getName();
            // An interface with no name or no kept address gets no entry, and a repeated name
            // replaces the earlier list.
            if (!TextUtils.isEmpty(name) && !v6AddressList.isEmpty()) {
                ifaceV6AddressMap.put(name, v6AddressList);
            }
        }
        return ifaceV6AddressMap;
    }

    /**
     * 获取版号
     */
    private static String getAgVersionCode() {
        String agVersionCode = "";
        // The three checks run as separate ifs in the order Oppo, Vivo, Huawei, so if more than
        // one matches, the last one's lookup wins.
        if (DeviceCache.isOppo()) {
            //读取oppo的版号
            agVersionCode = DeviceCache.getOppoAgVersionCode(AdSdk.getContext());
        }
        if (DeviceCache.isVivo()) {
            //读取vivo的版号
            agVersionCode = DeviceCache.getVivoAgVersionCode(AdSdk.getContext());
        }
        if (DeviceCache.isHuaWei()) {
            //读取华为的版号
            agVersionCode = DeviceCache.directGetAgVersionCode(AdSdk.getContext());
        }
        // A null result from a lookup, or no matching brand at all, ends as an empty string, so
        // callers never receive null.
        if (TextUtils.isEmpty(agVersionCode)) {
            agVersionCode = "";//没有获取到，填default
        }
        return agVersionCode;
    }

    /**
     * 创建app
     */
    private static SSRtbBidding.BidRequest.App buildApp() {
        // The installed-app list is attached only when the matcher returns a non-null, non-empty
        // list. Otherwise the App carries just the name, package and version.
        List<String> packages = AppListMatcher.getInstance().loadMatchedPackages("yj");
        if (packages != null && !packages.isEmpty()) {
            return SSRtbBidding.BidRequest.App.newBuilder()
                    .setName(YYAppUtil.getAppName(AdSdk.getContext()))
                    .setPackageName(YYAppUtil.getPackageName(AdSdk.getContext()))
                    .setVersion(YYAppUtil.getAppVersionName(AdSdk.getContext()))
                    .addAllInstalledApps(packages)
                    .build();
        }
        return SSRtbBidding.BidRequest.App.newBuilder()
                .setName(YYAppUtil.getAppName(AdSdk.getContext()))
                .setPackageName(YYAppUtil.getPackageName(AdSdk.getContext()))
                .setVersion(YYAppUtil.getAppVersionName(AdSdk.getContext()))
                .build();
    }

    /**
     * 创建asset
     */
    private static SSRtbBidding.BidRequest.Imp.Asset buildAsset(AdRequest2 ad) {
        // The asset id is fixed at "1", and the size comes straight from the AdRequest2's width
        // and height.
        return SSRtbBidding.BidRequest.Imp.Asset.newBuilder()
                .setId("1")
                .setWidth(ad.width)
                .setHeight(ad.height)
                .build();
    }

    /**
     * 获取运营商
     */
    private static int getCarrierType() {
        int carrierType = 0;
        // Matches the operator name by substring in the order 移动, 联通, 电信, giving 1, 2 or 3; any
        // other name, including an empty one, gives 0.
        String nwName = DeviceCache.getNetworkOperatorName();
        if (nwName.contains("移动")) {
            carrierType = 1;
        } else if (nwName.contains("联通")) {
            carrierType = 2;
        } else if (nwName.contains("电信")) {
            carrierType = 3;
        }
        return carrierType;
    }

    /**
     * 创建device
     */
    private static SSRtbBidding.BidRequest.Device buildDevice() {
        SSRtbBidding.BidRequest.Device device;
        // An exception from any lookup in this chain discards every field and sends an empty
        // Device, so one failing lookup does not stop the request from being built.
        try {
            device = SSRtbBidding.BidRequest.Device.newBuilder()
                    .setUa(DeviceUserAgent.getUserAgent())//UA
                    .setIp(YYNet.getIp())//ip
                    .setOs(4)//OS（设备操作系统）
                    .setBrand(Build.BRAND)//Brand品牌
                    .setModel(Build.MODEL)//Model机型
                    .setImei(DeviceCache.getIMEI(AdSdk.getContext()))//imei
                    .setOaid(AdSdk.getOaidValue())//OAID
                    .setOaidMd5(YYUtils.md5(AdSdk.getOaidValue()))//oaidMd5
                    .setOsType(1)//操作系统类型
                    .setOsVersion(Build.VERSION.RELEASE)//系统版本号
                    .setCarrier(getCarrierType())//网络运营商
                    .setConnectionType(getNetworkConnectionType())//网络类型
                    .setAndroidId(Util.Device.getAndroidID())//androidId
                    .setAndroidIdMd5(YYUtils.md5(Util.Device.getAndroidID()))//androidIdMd5
                    .setScreenWidth(YYScreenUtil.getWidth(AdSdk.getContext()))//屏幕宽
                    .setScreenHeight(YYScreenUtil.getHeight(AdSdk.getContext()))//屏幕高
                    .setDensity(YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).density)//像素dp (设备独立像素）
                    .setPpi(YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).densityDpi)//像素ppi (每英寸的像素点)
                    .setScene(1)
                    .setGeo(buildGeo())
                    .setBootId(Util.Device.getBootId())//开机id
                    .setSignature(ApiSigner.getSignature(AdSdk.getContext()))
                    .setIpv6(getNetworkInterfacesJson())
                    .setMake(Build.BRAND)
                    .setHmsCore(DeviceCache.getHMSCore(AdSdk.getContext()))
                    .setAgVersion(getAgVersionCode())//getVersionCode
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            device = SSRtbBidding.BidRequest.Device.newBuilder().build();
        }
        return device;
    }

    /**
     * 创建geo
     */
    private static SSRtbBidding.BidRequest.Device.Geo buildGeo() {
        return SSRtbBidding.BidRequest.Device.Geo.newBuilder()
                .setLat(0)
                .setLat(0)//经纬度
                .build();
    }

    /**
     * 转网卡为json
     */
    private static String getNetworkInterfacesJson() {
        // Serializes the interface map to JSON such as {"wlan0":["2001:db8::1"]}. An empty map
        // gives "{}", and a failure gives an empty string.
        try {
            Map<String, List<String>> ifaceV6AddressMap = getLocalIpv6Addresses();
            return new Gson().toJson(ifaceV6AddressMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static SSRtbBidding.BidRequest.Imp buildImp(String requestId, AdRequest2 ad) {
        // Impression type 1 and deep link 0 are fixed; the tag id is the place id, and the floor
        // comes from the AdRequest2.
        return SSRtbBidding.BidRequest.Imp.newBuilder()
                .setId(requestId)
                .setTagId(ad.placeId)
                .setType(1)
                .setDeepLink(0)
                .setBidFloor(ad.bidFloor)
                .addAsset(buildAsset(ad))
                .build();
    }

    private static int getNetworkConnectionType() {
        int type = 0;
        // Wi-Fi maps to 2, and 5G, 4G, 3G and 2G map to 7, 6, 5 and 4; any other network type
        // leaves 0.
        switch (Util.Network.getNetworkType()) {
            case NETWORK_WIFI:
                type = 2;
                break;
            case NETWORK_5G:
                type = 7;
                break;
            case NETWORK_4G:
                type = 6;
                break;
            case NETWORK_3G:
                type = 5;
                break;
            case NETWORK_2G:
                type = 4;
                break;
        }
        return type;
    }
}
