package com.evveza.thirdparty.api.partener.bx.reqeuest;

import android.os.Build;
import android.text.TextUtils;

import com.evveza.adreader.util.ApiSigner;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ad.sdk.AdSdk;
import app.cache.ad.AppListMatcher;
import app.ad.track.DeviceUserAgent;
import app.ad.thirdparty.api.ApiSdk;
import ad.bridge.AdSlot2;
import ad.config.callback.AdRequest2;
import app.ads.request.BaseRequest;
import app.ad.thirdparty.api.util.ContextUtil;
import ya.yj.ya.y0.y8_2;
import yg.yc.y0.ya_2;

public class BXApiRequest extends BaseRequest {
    @y8_2("id")
    public String requestId = UUID.randomUUID().toString().replace("-", "").toLowerCase();
    @y8_2("imp")
    public List<ImpDTO> imp = new ArrayList<ImpDTO>() {{
        add(new ImpDTO());
    }};
    @y8_2("app")
    public App app = new App();
    @y8_2("device")
    public Device device = new Device();
    @y8_2("bcat")
    public String bcat;
    @y8_2("cat")
    public String category = "1016";
    @y8_2("https")
    public Integer https = 0;
    @y8_2("deeplink")
    public Integer deeplink = 1;

    public BXApiRequest(@ya_2 AdRequest2 apiSlot, @ya_2 AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);
        if (imp == null || imp.size() == 0) {
            return;
        }
        ImpDTO imp2 = imp.get(0);
        if (imp2 == null) {
            return;
        }
        imp2.tagId = apiSlot.placeId;
        imp2.bidFloor = apiSlot.bidFloor;
        imp2.width = apiSlot.width;
        imp2.height = apiSlot.height;
        apiSlot.requestTag = imp2.impId;
        if (bridgeSlot.place == 1) {
            imp2.banner = new ImpDTO.Banner();
        } else {
            imp2.nativeAd = new ImpDTO.NativeAdDTO();
            if (imp2.nativeAd.images != null && imp2.nativeAd.images.size() > 0) {
                ImpDTO.NativeAdDTO.Image2 image2 = imp2.nativeAd.images.get(0);
                image2.width = apiSlot.width;
                image2.height = apiSlot.height;
            }
        }
    }

    @Override
    public String getRequestId() {
        return requestId;
    }


    public static class ImpDTO {
        @y8_2("id")
        public String impId = UUID.randomUUID().toString().replace("-", "").toLowerCase() + System.currentTimeMillis();
        @y8_2("tagid")
        public String tagId;
        @y8_2("bidfloor")
        public Integer bidFloor;
        @y8_2("w")
        public Integer width;
        @y8_2("h")
        public Integer height;
        @y8_2("native_ad")
        public NativeAdDTO nativeAd;
        @y8_2("banner")
        public Banner banner;

        public static class NativeAdDTO {
            @y8_2("title")
            public Title title = new Title();
            @y8_2("images")
            public List<Image2> images = new ArrayList<Image2>() {{
                add(new Image2());
            }};

            public static class Title {
                @y8_2("required")
                public Integer required = 1;
                @y8_2("len")
                public Integer length = 100;
            }

            public static class Image2 {
                @y8_2("required")
                public Integer required = 1;
                @y8_2("sn")
                public Integer sn = required;
                @y8_2("w")
                public Integer width = 480;
                @y8_2("h")
                public Integer height = 320;
            }
        }

        public static class Banner {
            @y8_2("type")
            public Integer type = 1;
            @y8_2("w")
            public Integer width = YYUtils.getScreenWidthInPx(ApiSdk.getContext());
            @y8_2("h")
            public Integer height = YYUtils.getScreenHeightInPx(ApiSdk.getContext());
            @y8_2("mimes")
            public String mimes = "img";
        }

        public static class Video {
            @y8_2("mimes")
            public String mimes = "video/mp4,video/avi";
            @y8_2("protocols")
            public Object protocols;
            @y8_2("minduration")
            public Integer minDuration = 1;
            @y8_2("maxduration")
            public Integer maxDuration = 60;
            @y8_2("skip")
            public Integer skip = 0;
            @y8_2("skip_after")
            public Integer skipAfter = 0;
            @y8_2("w")
            public Integer width;
            @y8_2("h")
            public Integer height;
            @y8_2("videotype")
            public Integer videoType = 0;
        }
    }

    public static String getCarrierCode() {
        return readCarrierCode();
    }

    public static int getConnectionType() {
        return readConnectionType();
    }

    public static String getBootMark() {
        return cleanSysInfo();
    }

    public static String getAppStoreVersion() {
        return readAppStoreVersion();
    }

    private static String readAppStoreVersion() {
        String version = "";
        if (DeviceCache.isOppo()) {
            version = DeviceCache.getOppoAgVersionCode(AdSdk.getContext());
        }
        if (DeviceCache.isVivo()) {
            version = DeviceCache.getVivoAgVersionCode(AdSdk.getContext());
        }
        if (DeviceCache.isHuaWei()) {
            version = DeviceCache.directGetAgVersionCode(AdSdk.getContext());
        }
        return TextUtils.isEmpty(version) ? "" : version;
    }

    /**
     * 清理规则：1.去掉空字符，2.去掉换行，再去掉首尾空白
     */
    private static String cleanSysInfo() {
        String info = ContextUtil.getBootMark();
        if (!TextUtils.isEmpty(info)) {
            return info.replaceAll("\u0000", "").replaceAll("\n", "").trim();
        }
        return info;
    }

    private static int readConnectionType() {
        switch (Util.Network.getNetworkType()) {
            case NETWORK_ETHERNET:
                return 1;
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
            default:
                return 0;
        }
    }

    private static String readCarrierCode() {
        String carrier = DeviceCache.getNetworkOperatorName();
        String carrierCode = "";
        if (carrier.contains("移动")) {
            carrierCode = "46000";
        } else if (carrier.contains("联通")) {
            carrierCode = "46001";
        } else if (carrier.contains("电信")) {
            carrierCode = "46003";
        } else if (carrier.contains("铁通")) {
            carrierCode = "46020";
        }
        return carrierCode;
    }

    public static class App {
        @y8_2("name")
        public String name = YYAppUtil.getAppName(ApiSdk.getContext());
        @y8_2("domain")
        public String domain;
        @y8_2("bundle")
        public String bundle = YYAppUtil.getPackageName(ApiSdk.getContext());
        @y8_2("ver")
        public String version = YYAppUtil.getAppVersionName(ApiSdk.getContext());
        @y8_2("storeurl")
        public String storeUrl;
        @y8_2("cat")
        public String category = "1016";
        @y8_2("keywords")
        public String keywords;
    }

    public static class Device {
        @y8_2("ua")
        public String ua = DeviceUserAgent.getUserAgent();
        @y8_2("ipv4")
        public String ipv4 = ContextUtil.getIpv4();
        @y8_2("type")
        public Integer type = 1;
        @y8_2("make")
        public String make = Build.BRAND; //设备制造商的名字
        @y8_2("model")
        public String model = Build.MODEL; //设备名称
        @y8_2("os")
        public String os = "android";//设备操作系统
        @y8_2("osv")
        public String osv = Build.VERSION.RELEASE;//设备的操作系统版本
        @y8_2("w")
        public Integer width = YYScreenUtil.getWidth(ApiSdk.getContext());
        @y8_2("h")
        public Integer height = YYScreenUtil.getHeight(ApiSdk.getContext());

        @y8_2("carrier")
        public String carrier = getCarrierCode();
        @y8_2("language")
        public String language = ContextUtil.getLanguage();
        @y8_2("geo")
        public Geo geo = new Geo();
        @y8_2("connection")
        public Integer connection = getConnectionType();
        @y8_2("imei")
        public String imei = ContextUtil.getImei();
        @y8_2("androidid")
        public String androidId = ContextUtil.getAndroidId();
        @y8_2("oaid")
        public String oaid = ContextUtil.getOaid();
        @y8_2("boot_mark")
        public String bootMark = getBootMark();

        @y8_2("update_mark")
        public String updateMark = ApiSigner.getUpdateMark(ApiSdk.getContext());

        @y8_2("update_time")
        public String updateTime;
        @y8_2("birth_time")
        public String birthTime;
        @y8_2("boot_time")
        public String bootTime;
        @y8_2("sys_compile_ts")
        public int sysCompileTs;
        @y8_2("sys_memory")
        public String sysMemory;
        @y8_2("sys_disk_size")
        public String sysDiskSize;
        @y8_2("paid")
        public String paid;
        @y8_2("xiaomitoken")
        public String xiaomiToken;
        @y8_2("appstore_ver")
        public String appStoreVersion = getAppStoreVersion();

        @y8_2("rom_version")
        public String romVersion = DeviceUserAgent.getRomVersion();
        @y8_2("installed_apps")
        public List<String> installedApps = AppListMatcher.getInstance().loadMatchedPackages("bx");
        @y8_2("hmscore")
        public String hmsCore = DeviceCache.getHMSCore(AdSdk.getContext());
        @y8_2("hw_name")
        public String hwName;

        public static class Geo {
            @y8_2("lat")
            public Double lat = 0.0;
            @y8_2("lon")
            public Double lon = 0.0;
        }
    }

}
