/*
 * Builds the JSON bid request for one partner channel from an API slot and its bridge slot. Gson
 * maps the fields by their SerializedName keys, and the nested DTOs read app, screen, network and
 * device values when they are constructed. The constructor fills the single default impression
 * with the slot's tag, floor and size and writes the impression id back to the slot. The bridge
 * slot's style picks a banner or a native block for that impression. Static helpers turn device
 * state into the codes the request expects.
 */
package com.evveza.api.partener.bx.reqeuest;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evveza.adreader.util.DeviceMarkUtil;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.zenvorio.common.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import androidx.annotation.NonNull;
import sdk.core.ad.AdSdk;
import sdk.core.ad.data.apps.InstalledAppManager;
import sdk.core.api.ApiSdk;
import sdk.core.api.base.ApiSlot;
import sdk.core.api.bridge.BridgeSlot;
import sdk.core.api.request.ApiRequest;
import sdk.core.api.util.DeviceInfo;

public class BXApiRequest extends ApiRequest {

    public BXApiRequest(@NonNull ApiSlot slot, @NonNull BridgeSlot slotBid) {
        super(slot, slotBid);
        //获取广告位
        List<ImpDTO> imps = impressions;
        if (imps == null || imps.size() == 0) {
            return;
        }
        //第一个
        ImpDTO imp = impressions.get(0);
        if (imp == null) {
            return;
        }
        imp.tagId = slot.tagId;
        imp.bidFloor = slot.bidFloor;
        imp.width = slot.width;
        imp.height = slot.height;
        // Copies the generated impression id back to the slot so both carry the same id.
        slot.impId = imp.impId;
        // Style 1 asks for a banner sized to the full screen in pixels; any other style asks for a
        // native ad.
        if (slotBid.style == 1) {
            //banner类型
            imp.banner = new ImpDTO.BannerDTO();
        } else {
            //native类型
            ImpDTO.NativeAdDTO nativeAdDTO = new ImpDTO.NativeAdDTO();
            imp.nativeAd = nativeAdDTO;
            // The new native block starts with one 480 by 320 image, which is resized to the
            // slot's width and height.
            List<ImpDTO.NativeAdDTO.ImageDTO> images = imp.nativeAd.images;
            if (images != null && images.size() > 0) {
                ImpDTO.NativeAdDTO.ImageDTO img = images.get(0);
                img.width = slot.width;
                img.height = slot.height;
            }
        }
    }

    public static String getCarrier() {
        return queryCarrier();
    }

    public static int getConnectionType() {
        return queryConnectionType();
    }

    public static String getBootMark() {
        return readBootMark();
    }


    public static String getAppStoreVersion() {
        return queryAppStoreVersion();
    }

    /**
     * Checks OEM in a fixed order, so if more than one test passes the later one wins; a null or
     * empty result comes back as "".
     */
    private static String queryAppStoreVersion() {
        String result = "";
        if (DeviceCache.isOppo()) {
            result = DeviceCache.getOppoAgVersionCode(AdSdk.getContext());
        }
        if (DeviceCache.isVivo()) {
            result = DeviceCache.getVivoAgVersionCode(AdSdk.getContext());
        }
        if (DeviceCache.isHuaWei()) {
            result = DeviceCache.directGetAgVersionCode(AdSdk.getContext());
        }
        if(TextUtils.isEmpty(result)){
            return "";
        }
        return result;
    }

    /**
     * Strips NUL characters and newlines from the boot id and trims it; a null or empty id is
     * returned unchanged.
     */
    private static String readBootMark() {
        String modelMd5 = DeviceInfo.getBootId();
        if (!TextUtils.isEmpty(modelMd5)) {
            modelMd5 = modelMd5.replaceAll("\0", "").replaceAll("\n", "")
                    .trim();
        }
        return modelMd5;
    }

    /**
     * 网络类型
     */
    private static int queryConnectionType() {
        // Network types map to 1 ethernet, 2 to 5 for 2G to 5G, 6 wifi; anything else stays 0.
        int type = 0;
        switch (Util.Network.getNetworkType()) {
            case NETWORK_ETHERNET:
                type = 1;
                break;
            case NETWORK_2G:
                type = 2;
                break;
            case NETWORK_3G:
                type = 3;
                break;
            case NETWORK_4G:
                type = 4;
                break;
            case NETWORK_5G:
                type = 5;
                break;
            case NETWORK_WIFI:
                type = 6;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * 运营商
     */
    private static String queryCarrier() {
        // Picks a code by substring of the operator name, checked in order; for example a name
        // containing 联通 yields 46001, and a name matching none yields "".
        String carrier = "";
        String nic = DeviceCache.getNetworkOperatorName();
        if (nic.contains("移动")) {
            carrier = "46000";
        } else if (nic.contains("联通")) {
            carrier = "46001";
        } else if (nic.contains("电信")) {
            carrier = "46003";
        } else if (nic.contains("铁通")) {
            carrier = "46020";
        }
        return carrier;
    }

    @SerializedName("bcat")
    public String blockedCategories;

    @SerializedName("id")
    public String requestId = UUID.randomUUID().toString().replace("-", "").toLowerCase();

    @SerializedName("imp")
    public List<ImpDTO> impressions = new ArrayList<ImpDTO>() {{
        // One impression is created up front so the constructor always has an entry to fill.
        add(new ImpDTO());
    }};

    @SerializedName("app")
    public AppDTO appInfo = new AppDTO();

    @SerializedName("device")
    public DeviceDTO deviceInfo = new DeviceDTO();

    @SerializedName("cat")
    public String categories = "1016";

    @SerializedName("https")
    public Integer useHttps = 0;

    @SerializedName("deeplink")
    public Integer deeplink = 1;

    @Override
    public String getId() {
        return requestId;
    }

    /**
     * App name, version and package are read from the SDK context when the request is built.
     */
    public static class AppDTO {
        @SerializedName("domain")
        public String domain;

        @SerializedName("keywords")
        public String keywords;

        @SerializedName("name")
        public String appName = YYAppUtil.getAppName(ApiSdk.getContext());

        @SerializedName("ver")
        public String version = YYAppUtil.getAppVersionName(ApiSdk.getContext());

        @SerializedName("bundle")
        public String bundle = YYAppUtil.getPackageName(ApiSdk.getContext());

        @SerializedName("storeurl")
        public String storeUrl;

        @SerializedName("cat")
        public String category = "1016";
    }

    public static class ImpDTO {
        @SerializedName("id")
        public String impId = UUID.randomUUID().toString().replace("-", "").toLowerCase() + System.currentTimeMillis();

        @SerializedName("tagid")
        public String tagId;

        @SerializedName("native_ad")
        public NativeAdDTO nativeAd;

        @SerializedName("banner")
        public BannerDTO banner;

        @SerializedName("bidfloor")
        public Integer bidFloor;

        @SerializedName("w")
        public Integer width;

        @SerializedName("h")
        public Integer height;

        public static class BannerDTO {
            public BannerDTO() {
                // Width and height come from the screen size in pixels, not from the slot.
                this.width = YYUtils.getScreenWidthInPx(ApiSdk.getContext());
                this.height = YYUtils.getScreenHeightInPx(ApiSdk.getContext());
            }

            @SerializedName("type")
            public Integer type = 1;
            @SerializedName("w")
            public Integer width;
            @SerializedName("h")
            public Integer height;
            @SerializedName("mimes")
            public String mimes = "img";
        }

        public static class VideoDTO {
            /**
             * 视频mime类型：MP4；AVI
             */
            @SerializedName("mimes")
            public String mimes = "video/mp4,video/avi";
            @SerializedName("w")
            public Integer width;
            @SerializedName("h")
            public Integer height;
            @SerializedName("skip")
            public Integer skip = 0;
            @SerializedName("skip_after")
            public Integer skipAfter = 0;
            @SerializedName("videotype")
            public Integer videoType = 0;
            @SerializedName("protocols")
            public Object protocols;
            @SerializedName("minduration")
            public Integer minDuration = 1;
            @SerializedName("maxduration")
            public Integer maxDuration = 60;

        }

        /**
         * Title and one image requirement are always present, each marked required with value 1.
         */
        public static class NativeAdDTO {
            @SerializedName("title")
            public TitleDTO title = new TitleDTO();

            @SerializedName("images")
            public List<ImageDTO> images = new ArrayList<ImageDTO>() {{
                add(new ImageDTO());
            }};

            public static class ImageDTO {
                @SerializedName("required")
                public Integer required = 1;
                @SerializedName("w")
                public Integer width = 480;
                @SerializedName("h")
                public Integer height = 320;
                @SerializedName("sn")
                public Integer sequence = 1;
            }


            public static class TitleDTO {
                @SerializedName("required")
                public Integer required = 1;
                @SerializedName("len")
                public Integer length = 100;
            }
        }
    }


    /**
     * Every initialized field is read from the device or the SDK when the request is created, so
     * values are a snapshot of that moment.
     */
    public static class DeviceDTO {
        @SerializedName("ua")
        public String userAgent = DeviceInfo.getUserAgent();

        @SerializedName("ipv4")
        public String ipAddress = DeviceInfo.getIpv4();

        @SerializedName("type")
        public Integer deviceType = 1;

        @SerializedName("make")
        public String make = Build.BRAND;

        @SerializedName("model")
        public String model = Build.MODEL;

        @SerializedName("os")
        public String os = "android";

        @SerializedName("osv")
        public String osVersion = Build.VERSION.RELEASE;

        @SerializedName("w")
        public Integer screenWidth = YYScreenUtil.getWidth(ApiSdk.getContext());

        @SerializedName("h")
        public Integer screenHeight = YYScreenUtil.getHeight(ApiSdk.getContext());

        @SerializedName("carrier")
        public String carrier = getCarrier();

        @SerializedName("language")
        public String language = DeviceInfo.getLanguage();

        @SerializedName("connection")
        public Integer connectionType = getConnectionType();

        @SerializedName("imei")
        public String imei = DeviceInfo.getImei();

        @SerializedName("androidid")
        public String androidId = DeviceInfo.getAndroidId();

        @SerializedName("oaid")
        public String oaid = DeviceInfo.getOaid();

        @SerializedName("geo")
        public GeoDTO geo = new GeoDTO();

        public static class GeoDTO {
            @SerializedName("lat")
            public Double latitude = 0.0;
            @SerializedName("lon")
            public Double longitude = 0.0;
        }

        @SerializedName("boot_mark")
        public String bootMark = getBootMark();
        @SerializedName("update_mark")
        public String updateMark = DeviceMarkUtil.getUpdateMark(ApiSdk.getContext());
        @SerializedName("rom_version")
        public String romVersion = DeviceCache.getRomVersion();
        @SerializedName("appstore_ver")
        public String appStoreVersion = getAppStoreVersion();
        @SerializedName("birth_time")
        public String birthTime;
        @SerializedName("boot_time")
        public String bootTime;
        @SerializedName("update_time")
        public String updateTime;
        @SerializedName("hw_name")
        public String hardwareName;
        @SerializedName("paid")
        public String paid;
        @SerializedName("sys_memory")
        public String systemMemory;
        @SerializedName("sys_disk_size")
        public String systemDiskSize;
        @SerializedName("hmscore")
        public String hmsCore = DeviceCache.getHMSCore(AdSdk.getContext());
        @SerializedName("xiaomitoken")
        public String xiaomiToken;

        @SerializedName("sys_compile_ts")
        public int systemCompileTs;

        @SerializedName("installed_apps")
        public List<String> installedApps = InstalledAppManager.getInstance().getInstalledApps("bx");
    }

}
