/*
 * Builds the JSON body of a TR ad request as Gson-annotated nested objects describing the app, the
 * device with its network and location, and the ad impression. Most fields fill themselves in
 * their initializers from platform and helper calls, so device data is read once, when an instance
 * is created. The constructor body runs after those initializers: it copies the placement, app id
 * and ad size from the AdRequest2, applies an optional token override, and picks a banner or
 * native impression from the slot. The static helpers at the bottom feed the network and geo
 * initializers.
 */
package com.evveza.thirdparty.api.partener.tr.request;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evveza.adreader.util.ApiSigner;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.ScreenUtils;
import com.zenvorio.common.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdEnv;
import ad.bridge.AdSlot2;
import app.ads.request.BaseRequest;
import ad.config.callback.AdRequest2;
import ad.sdk.AdSdk;
import app.ad.track.DeviceUserAgent;
import com.google.gson.annotations.SerializedName;

/**
 * TR广告请求结构体。
 */
public class TRApiRequest extends BaseRequest {
    @SerializedName("appkey")
    public String appKey;
    @SerializedName("tagid")
    public String tagId;
    @SerializedName("app")
    public AppDTO app = new AppDTO();
    @SerializedName("device")
    public DeviceDTO device = new DeviceDTO();
    @SerializedName("imp")
    public ImpDTO imp = new ImpDTO();
    /**
     * The default depends on AdEnv.isLogEnabled() at construction time, and the constructor
     * replaces it when the request carries a non-empty "token" extra.
     */
    @SerializedName("token")
    public String token = AdEnv.isLogEnabled() ? "5D2A62BBF0271518" : "7E83FA8E48218BA8";

    /**
     * Each app field is read through AdSdk.getContext() during construction, so the SDK context
     * must be available before any request is built.
     */
    public static class AppDTO {
        @SerializedName("version")
        public String version = YYAppUtil.getAppVersionName(AdSdk.getContext());
        @SerializedName("name")
        public String name = YYAppUtil.getAppName(AdSdk.getContext());
        @SerializedName("bundle")
        public String bundle = YYAppUtil.getPackageName(AdSdk.getContext());
    }

    public static class DeviceDTO {
        /**
         * Hashes the same fixed placeholder as the mac field below rather than a value read from
         * the device.
         */
        @SerializedName("macmd5")
        public String macMd5 = YYUtils.md5("02:00:00:00:00:00");
        @SerializedName("ua")
        public String userAgent = DeviceUserAgent.getUserAgent();
        @SerializedName("device_type")
        public int deviceType = 1;
        /**
         * 固定的占位 MAC 地址。
         */
        @SerializedName("mac")
        public String mac = "02:00:00:00:00:00";
        @SerializedName("geo")
        public GeoDTO geo = new GeoDTO();
        @SerializedName("os_version")
        public String osVersion = Build.VERSION.RELEASE;
        /**
         * sh and sw send the pixel screen size converted to sp, while h and w below send the raw
         * pixel values.
         */
        @SerializedName("sh")
        public int screenHeightSp = ScreenUtils.px2sp(AdSdk.getContext(), YYScreenUtil.getHeight(AdSdk.getContext()));
        @SerializedName("model")
        public String model = Build.MODEL;
        /**
         * dpi and ppi both carry densityDpi, so the two keys always hold the same number.
         */
        @SerializedName("dpi")
        public int dpi = YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).densityDpi;
        @SerializedName("make")
        public String make = Build.BRAND;
        @SerializedName("oaid")
        public String oaid = AdSdk.getOaidValue();
        @SerializedName("oaid_md5")
        public String oaidMd5 = YYUtils.md5(AdSdk.getOaidValue());
        @SerializedName("orientation")
        public int orientation = 0;
        @SerializedName("os")
        public int os = 1;
        @SerializedName("sw")
        public int screenWidthSp = ScreenUtils.px2sp(AdSdk.getContext(), YYScreenUtil.getWidth(AdSdk.getContext()));
        @SerializedName("h")
        public int screenHeight = YYScreenUtil.getHeight(AdSdk.getContext());
        @SerializedName("ppi")
        public int ppi = YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).densityDpi;
        @SerializedName("android_id")
        public String androidId = Util.Device.getAndroidID();
        @SerializedName("android_id_md5")
        public String androidIdMd5 = YYUtils.md5(Util.Device.getAndroidID());
        @SerializedName("w")
        public int screenWidth = YYScreenUtil.getWidth(AdSdk.getContext());
        @SerializedName("imei")
        public String imei = DeviceCache.getIMEI(AdSdk.getContext());
        @SerializedName("boot_mark")
        public String bootMark = Util.Device.getBootId();
        @SerializedName("upgrade_mark")
        public String upgradeMark = ApiSigner.getUpgradeMark(AdSdk.getContext());
        /**
         * Each vendor store or HMS field is filled only when the matching brand check passes and
         * stays null on other devices.
         */
        @SerializedName("oppo_app_store_version")
        public String oppoAppStoreVersion = DeviceCache.isOppo() ? DeviceCache.getOppoAgVersionCode(AdSdk.getContext()) : null;
        @SerializedName("vivo_app_store_version")
        public String vivoAppStoreVersion = DeviceCache.isVivo() ? DeviceCache.getVivoAgVersionCode(AdSdk.getContext()) : null;
        @SerializedName("hw_app_store_version")
        public String hwAppStoreVersion = DeviceCache.isHuaWei() ? DeviceCache.directGetAgVersionCode(AdSdk.getContext()) : null;
        @SerializedName("hms_version")
        public String hmsVersion = DeviceCache.isHuaWei() ? DeviceCache.getHMSCore(AdSdk.getContext()) : null;
        @SerializedName("network")
        public NetworkDTO network = new NetworkDTO();

        /**
         * The fields come from the static helpers of the outer class, evaluated once when the
         * DeviceDTO is built.
         */
        public static class NetworkDTO {
            @SerializedName("ip")
            public String ip = YYNet.getIp();
            @SerializedName("connection_type")
            public int connectionType = TRApiRequest.getConnectionType();
            @SerializedName("isp_type")
            public String ispType = TRApiRequest.getIspType();
        }

        public static class GeoDTO {
            @SerializedName("lon")
            public double lon = 0d;
            @SerializedName("lat")
            public double lat = 0d;
            @SerializedName("timestamp")
            public int timestamp = TRApiRequest.getTimestamp();
        }
    }

    public static class ImpDTO {

        /**
         * aw and ah stay 0 until the constructor copies the requested ad size into them.
         */
        @SerializedName("aw")
        public int adWidth;
        @SerializedName("ah")
        public int adHeight;

        /**
         * The constructor sets either banner or native, never both, and never assigns video, so
         * video stays null here.
         */
        @SerializedName("banner")
        public BannerDTO banner;
        @SerializedName("video")
        public VideoDTO video;
        @SerializedName("native")
        public NativeDTO nativeAd;

        public static class BannerDTO {
            /**
             * The banner reports the full screen size in pixels, not the width and height from the
             * request.
             */
            @SerializedName("w")
            public int width = YYUtils.getScreenWidthInPx(AdSdk.getContext());
            @SerializedName("h")
            public int height = YYUtils.getScreenHeightInPx(AdSdk.getContext());
        }

        public static class VideoDTO {
            @SerializedName("min_duration")
            public int minDuration;
            @SerializedName("h")
            public int height;
            @SerializedName("w")
            public int width;
        }

        public static class NativeDTO {
            @SerializedName("assets")
            public List<AssetDTO> assets = new ArrayList<AssetDTO>() {{
                add(new AssetDTO());
            }};

            public static class AssetDTO {
                public static class ImageDTO {
                    @SerializedName("w")
                    public int width;
                    @SerializedName("h")
                    public int height;
                }
                @SerializedName("img")
                public ImageDTO image = new ImageDTO();
            }
        }
    }

    public static int getTimestamp() {
        return currentTimeSeconds();
    }

    public static int getConnectionType() {
        return mapNetworkType();
    }

    public static String getIspType() {
        return getIspCode();
    }

    /**
     * Maps the platform network type to the partner code: WIFI 2, 5G 7, 4G 6, 3G 5, 2G 4, and
     * every other value, including unknown, 0.
     */
    private static int mapNetworkType() {
        int type = 0;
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
            default:
                break;
        }
        return type;
    }

    /**
     * Tests substrings in a fixed order and the first match wins, e.g. "中国联通" contains "联通" and
     * yields "46001"; a name matching none yields an empty string.
     */
    private static String getIspCode() {
        String operatorName = DeviceCache.getNetworkOperatorName();
        if (operatorName.contains("移动")) {
            return "46000";
        }

        if (operatorName.contains("联通")) {
            return "46001";
        }

        if (operatorName.contains("电信")) {
            return "46003";
        }

        if (operatorName.contains("铁通")) {
            return "46020";
        }
        return "";
    }

    private static int currentTimeSeconds() {
        int currentTimeSeconds = 0;
        try {
            // Dividing by 1000 gives whole seconds as a long; parsing its text throws
            // NumberFormatException once the value exceeds 2147483647, which is caught, so the
            // method then returns 0.
            currentTimeSeconds = Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentTimeSeconds;
    }

    @Override
    public String getRequestId() {
        // Returns whatever generateRequestId produces on each call.
        return generateRequestId();
    }

    public TRApiRequest(@NonNull AdRequest2 request, @NonNull AdSlot2 slot) {
        // super runs first, then the field initializers above, and only then the assignments
        // below.
        super(request, slot);
        this.tagId = request.placeId;
        appKey = request.appId;
        imp.adHeight = request.height;
        imp.adWidth = request.width;
        // A non-empty "token" extra replaces the default chosen at field initialization.
        String debugToken = request.getExtra("token");
        if (!TextUtils.isEmpty(debugToken)) {
            token = debugToken;
        }
        // Slot place 1 gets a banner impression; every other place value gets a native one.
        if (slot.place == 1) {
            //横幅广告
            imp.banner = new ImpDTO.BannerDTO();
        } else {
            imp.nativeAd = new ImpDTO.NativeDTO();
            List<ImpDTO.NativeDTO.AssetDTO> assets = imp.nativeAd.assets;
            // Each guard stops before sizing when the list, the first asset or its image is
            // missing, leaving the native image at 0 by 0.
            if (assets == null || assets.size() == 0) {
                return;
            }
            ImpDTO.NativeDTO.AssetDTO assetDTO = assets.get(0);
            if (assetDTO == null) {
                return;
            }
            ImpDTO.NativeDTO.AssetDTO.ImageDTO image = assetDTO.image;
            if (image == null) {
                return;
            }
            // The native image copies the requested size, e.g. a 640 by 320 request gives aw 640,
            // ah 320 and an img of 640 by 320.
            image.width = request.width;
            image.height = request.height;
        }
    }
}
