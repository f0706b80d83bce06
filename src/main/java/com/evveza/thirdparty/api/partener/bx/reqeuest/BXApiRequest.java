package com.evveza.thirdparty.api.partener.bx.reqeuest;

import android.os.Build;
import android.text.TextUtils;

import com.evveza.adreader.util.ApiSigner;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.zenvorio.common.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ad.sdk.AdSdk;
import app.cache.ad.AppListMatcher;
import app.ad.track.DeviceUserAgent;
import ad.config.AdManager2;
import ad.bridge.AdSlot2;
import ad.config.callback.AdRequest2;
import app.ads.request.BaseRequest;
import app.ad.sdk.core.util.ContextUtil;
import com.google.gson.annotations.SerializedName;
import androidx.annotation.NonNull;

public class BXApiRequest extends BaseRequest {
    @SerializedName("id")
    public String requestId = UUID.randomUUID().toString().replace("-", "").toLowerCase();
    @SerializedName("imp")
    public List<ImpDTO> imp = new ArrayList<ImpDTO>() {{
        add(new ImpDTO());
    }};
    @SerializedName("app")
    public App app = new App();
    @SerializedName("device")
    public Device device = new Device();
    @SerializedName("bcat")
    public String bcat;
    @SerializedName("cat")
    public String category = "1016";
    @SerializedName("https")
    public Integer https = 0;
    @SerializedName("deeplink")
    public Integer deeplink = 1;

    public BXApiRequest(@NonNull AdRequest2 apiSlot, @NonNull AdSlot2 bridgeSlot) {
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
        @SerializedName("id")
        public String impId = UUID.randomUUID().toString().replace("-", "").toLowerCase() + System.currentTimeMillis();
        @SerializedName("tagid")
        public String tagId;
        @SerializedName("bidfloor")
        public Integer bidFloor;
        @SerializedName("w")
        public Integer width;
        @SerializedName("h")
        public Integer height;
        @SerializedName("native_ad")
        public NativeAdDTO nativeAd;
        @SerializedName("banner")
        public Banner banner;

        public static class NativeAdDTO {
            @SerializedName("title")
            public Title title = new Title();
            @SerializedName("images")
            public List<Image2> images = new ArrayList<Image2>() {{
                add(new Image2());
            }};

            public static class Title {
                @SerializedName("required")
                public Integer required = 1;
                @SerializedName("len")
                public Integer length = 100;
            }

            public static class Image2 {
                @SerializedName("required")
                public Integer required = 1;
                @SerializedName("sn")
                public Integer sn = required;
                @SerializedName("w")
                public Integer width = 480;
                @SerializedName("h")
                public Integer height = 320;
            }
        }

        public static class Banner {
            @SerializedName("type")
            public Integer type = 1;
            @SerializedName("w")
            public Integer width = YYUtils.getScreenWidthInPx(AdManager2.getContext());
            @SerializedName("h")
            public Integer height = YYUtils.getScreenHeightInPx(AdManager2.getContext());
            @SerializedName("mimes")
            public String mimes = "img";
        }

        public static class Video {
            @SerializedName("mimes")
            public String mimes = "video/mp4,video/avi";
            @SerializedName("protocols")
            public Object protocols;
            @SerializedName("minduration")
            public Integer minDuration = 1;
            @SerializedName("maxduration")
            public Integer maxDuration = 60;
            @SerializedName("skip")
            public Integer skip = 0;
            @SerializedName("skip_after")
            public Integer skipAfter = 0;
            @SerializedName("w")
            public Integer width;
            @SerializedName("h")
            public Integer height;
            @SerializedName("videotype")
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
        @SerializedName("name")
        public String name = YYAppUtil.getAppName(AdManager2.getContext());
        @SerializedName("domain")
        public String domain;
        @SerializedName("bundle")
        public String bundle = YYAppUtil.getPackageName(AdManager2.getContext());
        @SerializedName("ver")
        public String version = YYAppUtil.getAppVersionName(AdManager2.getContext());
        @SerializedName("storeurl")
        public String storeUrl;
        @SerializedName("cat")
        public String category = "1016";
        @SerializedName("keywords")
        public String keywords;
    }

    public static class Device {
        @SerializedName("ua")
        public String ua = DeviceUserAgent.getUserAgent();
        @SerializedName("ipv4")
        public String ipv4 = ContextUtil.getIp();
        @SerializedName("type")
        public Integer type = 1;
        @SerializedName("make")
        public String make = Build.BRAND; //设备制造商的名字
        @SerializedName("model")
        public String model = Build.MODEL; //设备名称
        @SerializedName("os")
        public String os = "android";//设备操作系统
        @SerializedName("osv")
        public String osv = Build.VERSION.RELEASE;//设备的操作系统版本
        @SerializedName("w")
        public Integer width = YYScreenUtil.getWidth(AdManager2.getContext());
        @SerializedName("h")
        public Integer height = YYScreenUtil.getHeight(AdManager2.getContext());

        @SerializedName("carrier")
        public String carrier = getCarrierCode();
        @SerializedName("language")
        public String language = ContextUtil.getLanguage();
        @SerializedName("geo")
        public Geo geo = new Geo();
        @SerializedName("connection")
        public Integer connection = getConnectionType();
        @SerializedName("imei")
        public String imei = ContextUtil.getImei();
        @SerializedName("androidid")
        public String androidId = ContextUtil.getAndroidId();
        @SerializedName("oaid")
        public String oaid = ContextUtil.getOaid();
        @SerializedName("boot_mark")
        public String bootMark = getBootMark();

        @SerializedName("update_mark")
        public String updateMark = ApiSigner.getUpdateMark(AdManager2.getContext());

        @SerializedName("update_time")
        public String updateTime;
        @SerializedName("birth_time")
        public String birthTime;
        @SerializedName("boot_time")
        public String bootTime;
        @SerializedName("sys_compile_ts")
        public int sysCompileTs;
        @SerializedName("sys_memory")
        public String sysMemory;
        @SerializedName("sys_disk_size")
        public String sysDiskSize;
        @SerializedName("paid")
        public String paid;
        @SerializedName("xiaomitoken")
        public String xiaomiToken;
        @SerializedName("appstore_ver")
        public String appStoreVersion = getAppStoreVersion();

        @SerializedName("rom_version")
        public String romVersion = DeviceUserAgent.getRomVersion();
        @SerializedName("installed_apps")
        public List<String> installedApps = AppListMatcher.getInstance().loadMatchedPackages("bx");
        @SerializedName("hmscore")
        public String hmsCore = DeviceCache.getHMSCore(AdSdk.getContext());
        @SerializedName("hw_name")
        public String hwName;

        public static class Geo {
            @SerializedName("lat")
            public Double lat = 0.0;
            @SerializedName("lon")
            public Double lon = 0.0;
        }
    }

}
