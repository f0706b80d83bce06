package com.evveza.thirdparty.api.partener.jx.request;

import android.os.Build;

import androidx.annotation.NonNull;

import com.evveza.adreader.util.ApiSigner;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.AdSdk;
import app.cache.ad.AppListMatcher;
import app.ad.track.DeviceUserAgent;
import app.ads.core.FeatureSwitch;
import ad.bridge.AdSlot2;
import app.ads.request.BaseRequest;
import ad.config.callback.AdRequest2;
import ya.yj.ya.y0.y8_2;
import yg.yc.y0.ya_2;

public class JXApiRequest extends BaseRequest {

    @y8_2("requestId")
    public String requestId;

    @y8_2("auth")
    public String auth;

    @y8_2("version")
    public String version = "1.3";

    @y8_2("device")
    public Device device = new Device();

    @y8_2("imps")
    public ArrayList<Imp> imps = new ArrayList<>();

    @y8_2("app")
    public App app = new App();

    @y8_2("timeout")
    public long timeout;

    public JXApiRequest(@NonNull AdRequest2 apiSlot, @ya_2 AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);
        String appId = apiSlot.appId;
        String placeId = apiSlot.placeId;
        // The "token" extra is the secret that gets hashed into auth; it must be set in the slot
        // config.
        String secret = apiSlot.getExtra("token");

        StringBuilder builder = new StringBuilder();
        // requestId is appId left-padded with zeros to 5 chars, then placeId padded to 7, then the
        // current epoch millis. For example, appId "12" and placeId "345" give "00012" + "0000345"
        // + millis. Longer ids are not truncated, because the padding loop just runs zero times.
        int len = 5 - appId.length();
        for (int i = 0; i < len; i++) {
            builder.append('0');
        }
        builder.append(appId);
        len = 7 - placeId.length();
        for (int i = 0; i < len; i++) {
            builder.append('0');
        }
        builder.append(placeId);
        builder.append(System.currentTimeMillis());
        requestId = builder.toString();

        // auth is the uppercase MD5 of requestId concatenated with the secret, so it must be
        // computed after requestId is final.
        this.auth = YYUtils.md5(requestId + secret).toUpperCase();

        Imp imp = new Imp();
        imp.bidFloor = apiSlot.bidFloor;
        imp.width = apiSlot.width;
        imp.height = apiSlot.height;
        // Each request carries exactly one impression that copies the slot's floor and size.
        this.imps.add(imp);
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public static class App {
        @y8_2("pkgName")
        public String pkgName = YYAppUtil.getPackageName(AdSdk.getContext());

        @y8_2("appName")
        public String appName = YYAppUtil.getAppName(AdSdk.getContext());

        @y8_2("version")
        public String appVersion = YYAppUtil.getAppVersionName(AdSdk.getContext());

        @y8_2("category")
        public String category;
    }

    public static class Device {

        /**
         * Each assignment inside md5(...) also sets the plain field, for example ip. Field
         * initializers run in declaration order, so the later plain declarations without
         * initializers do not reset these values.
         */
        @y8_2("ipMd5")
        public String ipMd5 = YYUtils.md5(ip = YYNet.getIp());

        @y8_2("orientation")
        public int orientation = 1;

        @y8_2("screenWidth")
        public int screenWidth = Util.Size.getScreenWidth();

        @y8_2("screenHeight")
        public int screenHeight = Util.Size.getScreenHeight();

        /**
         * The IMEI and MAC digests are uppercased, while the other digests keep the casing md5
         * returns. For androidId and mac, the raw value is uppercased before hashing.
         */
        @y8_2("imeiMd5")
        public String imeiMd5 = YYUtils.md5(imei = DeviceCache.getIMEI(AdSdk.getContext())).toUpperCase();

        @y8_2("imei")
        public String imei;

        @y8_2("androidIdMd5")
        public String androidIdMd5 = YYUtils.md5(androidId = Util.Device.getAndroidID().toUpperCase());

        @y8_2("androidId")
        public String androidId;

        @y8_2("oaidMd5")
        public String oaidMd5 = YYUtils.md5(oaid = AdSdk.getOaidValue());

        @y8_2("oaid")
        public String oaid;

        @y8_2("macMd5")
        public String macMd5 = YYUtils.md5(mac = DeviceCache.getMacAddress().toUpperCase());

        @y8_2("mac")
        public String mac;

        @y8_2("deviceId")
        public String deviceId = DeviceCache.getIMEI(AdSdk.getContext());

        @y8_2("deviceType")
        public int deviceType;
        @y8_2("ppi")
        public int ppi;

        @y8_2("brand")
        public String brand = Build.MANUFACTURER;
        @y8_2("model")
        public String model = Build.MODEL;
        @y8_2("os")
        public String os = "Android";
        @y8_2("osVersion")
        public String osVersion = Build.VERSION.RELEASE;

        @y8_2("network")
        public int network;
        @y8_2("carrier")
        public int carrier;
        @y8_2("ip")
        public String ip;
        @y8_2("userAgent")
        public String userAgent = DeviceUserAgent.getUserAgent();
        @y8_2("geo")
        public Geo geo = new Geo();

        @y8_2("boot_mark")
        public String bootMark;

        @y8_2("update_mark")
        public String updateMark;

        @y8_2("verCodeOfAG")
        public String verCodeOfAg;
        @y8_2("verCodeOfHms")
        public String verCodeOfHms;
        @y8_2("oppostorever")
        public String oppoStorever;
        @y8_2("vivostorever")
        public String vivoStorever;

        public Device() {
            bootMark = Util.Device.getBootId();
            updateMark = ApiSigner.getUpdateMark(AdSdk.getContext());

            ppi = YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).densityDpi;
            Util.Network.NetworkType networkType = Util.Network.getNetworkType();
            switch (networkType) {
                // Network codes: 2G=2, 3G=3, 4G=4, 5G=5, WiFi=6, any other type=1.
                case NETWORK_2G:
                    network = 2;
                    break;
                case NETWORK_3G:
                    network = 3;
                    break;
                case NETWORK_4G:
                    network = 4;
                    break;
                case NETWORK_5G:
                    network = 5;
                    break;
                case NETWORK_WIFI:
                    network = 6;
                    break;
                default:
                    network = 1;
                    break;
            }

            // deviceType is 2 for tablets and 1 otherwise.
            deviceType = Util.Device.isTablet() ? 2 : 1;

            // The carrier is read only when the feature switch is on; otherwise it stays 0.
            if (FeatureSwitch.INSTANCE.isEnabled()) {
                carrier = Util.Network.getOperation(AdSdk.getContext());
            }

            // A lookup result of -1 is reported as 9.
            if (carrier == -1) carrier = 9;
            // Vendor store versions are filled only on matching devices and stay null elsewhere.
            if (DeviceCache.isHuaWei()) {
                verCodeOfAg = DeviceCache.directGetAgVersionCode(AdSdk.getContext());
                verCodeOfHms = DeviceCache.getHMSCore(AdSdk.getContext());
            }

            if (DeviceCache.isOppo()) {
                oppoStorever = DeviceCache.getOppoAgVersionCode(AdSdk.getContext());
            }

            if (DeviceCache.isVivo()) {
                vivoStorever = DeviceCache.getVivoAgVersionCode(AdSdk.getContext());
            }
        }

        public static class Geo {
            @y8_2("latitude")
            public double latitude;

            @y8_2("longitude")
            public double longitude;

            @y8_2("gpstype")
            public String gpsType;
        }
    }

    public static class Imp {
        @y8_2("id")
        public int impId = 1;

        @y8_2("width")
        public int width;

        @y8_2("height")
        public int height;

        @y8_2("count")
        public int count = 1;

        @y8_2("video")
        public Video video = new Video();

        @y8_2("customizedInfo")
        public CustomizedInfo customizedInfo = new CustomizedInfo();

        @y8_2("bidfloor")
        public double bidFloor;

        @y8_2("titleMaxLen")
        public int titleMaxLen;

        @y8_2("descMaxLen")
        public int descMaxLen;

        public static class CustomizedInfo {
            @y8_2("hitstrategys")
            public ArrayList<String> hitStrategys;

            /**
             * The installed package list is the "jixin" match set from the app list matcher,
             * loaded when the Imp is built.
             */
            @y8_2("installPkgs")
            public List<String> installPkgs = AppListMatcher.getInstance().loadMatchedPackages("jixin");

            @y8_2("unstallPkgs")
            public ArrayList<String> unstallPkgs;
        }

        public static class Video {
            @y8_2("maxLength")
            public int maxLength;

            @y8_2("delivery")
            public int delivery;

            @y8_2("mimeTypes")
            public ArrayList<String> mimeTypes = new ArrayList<String>() {{
                add("video/mp4");
                add("video/3gpp");
                add("video/x-ms-wmv");
            }};

            @y8_2("minDuration")
            public int minDuration;

            @y8_2("maxDuration")
            public int maxDuration;

            @y8_2("videoType")
            public int videoType = 1;

            @y8_2("sizes")
            public ArrayList<Size> sizes;

            @y8_2("orientation")
            public int orientation = 1;

            public static class Size {
                @y8_2("width")
                public int width;

                @y8_2("height")
                public int height;
            }
        }
    }
}
