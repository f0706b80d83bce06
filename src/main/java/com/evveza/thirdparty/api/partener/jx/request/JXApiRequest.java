/*
 * Builds the JSON body of an ad request to the jx partner API, and Gson writes each field under
 * its SerializedName key. The constructor derives a time-based requestId, signs it into auth with
 * the slot's token, and adds a single Imp carrying the slot's bid floor and size. The nested App,
 * Device and Imp objects fill themselves at construction from the SDK context, the device caches
 * and system properties. Each new request therefore captures device identifiers, network state and
 * matched installed packages as they are at that moment.
 */
package com.evveza.thirdparty.api.partener.jx.request;

import android.os.Build;

import androidx.annotation.NonNull;

import com.evveza.adreader.util.ApiSigner;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.zenvorio.common.Util;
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
import com.google.gson.annotations.SerializedName;

public class JXApiRequest extends BaseRequest {

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("auth")
    public String auth;

    @SerializedName("version")
    public String version = "1.3";

    @SerializedName("device")
    public Device device = new Device();

    @SerializedName("imps")
    public ArrayList<Imp> imps = new ArrayList<>();

    @SerializedName("app")
    public App app = new App();

    @SerializedName("timeout")
    public long timeout;

    /**
     * Left-pads appId to 5 characters and placeId to 7 with '0', then appends the current epoch
     * milliseconds. For example, appId "123" and placeId "45" at time T give "00123" + "0000045" +
     * T. An id already at or beyond its width is appended unchanged, because the loop count is
     * then zero or negative.
     */
    public JXApiRequest(@NonNull AdRequest2 apiSlot, @NonNull AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);
        String appId = apiSlot.appId;
        String placeId = apiSlot.placeId;
        // The slot's token extra is the secret that is combined with requestId to form auth.
        String secret = apiSlot.getExtra("token");

        StringBuilder builder = new StringBuilder();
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

        // auth is the upper-cased YYUtils.md5 of requestId followed by the secret, so it changes
        // with every request id.
        this.auth = YYUtils.md5(requestId + secret).toUpperCase();

        // Exactly one impression is requested, with floor and size taken from the slot. Imp's own
        // defaults set its id to 1 and its count to 1.
        Imp imp = new Imp();
        imp.bidFloor = apiSlot.bidFloor;
        imp.width = apiSlot.width;
        imp.height = apiSlot.height;
        this.imps.add(imp);
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    /**
     * Filled from the host app's package name, app name and version name through AdSdk's context.
     * category is never set here.
     */
    public static class App {
        @SerializedName("pkgName")
        public String pkgName = YYAppUtil.getPackageName(AdSdk.getContext());

        @SerializedName("appName")
        public String appName = YYAppUtil.getAppName(AdSdk.getContext());

        @SerializedName("version")
        public String appVersion = YYAppUtil.getAppVersionName(AdSdk.getContext());

        @SerializedName("category")
        public String category;
    }

    public static class Device {

        /**
         * The assignment inside the call stores the raw IP in ip. Because ip is declared later
         * without an initializer, Java keeps that value, so both the raw and hashed forms are
         * serialized. imei, androidId, oaid and mac get their raw values the same way.
         */
        @SerializedName("ipMd5")
        public String ipMd5 = YYUtils.md5(ip = YYNet.getIp());

        @SerializedName("orientation")
        public int orientation = 1;

        @SerializedName("screenWidth")
        public int screenWidth = Util.Size.getScreenWidth();

        @SerializedName("screenHeight")
        public int screenHeight = Util.Size.getScreenHeight();

        /**
         * Each hash follows a different case rule. The IMEI hash is upper-cased after hashing,
         * androidId and mac are upper-cased before hashing, and ip and oaid are hashed as read.
         */
        @SerializedName("imeiMd5")
        public String imeiMd5 = YYUtils.md5(imei = DeviceCache.getIMEI(AdSdk.getContext())).toUpperCase();

        @SerializedName("imei")
        public String imei;

        @SerializedName("androidIdMd5")
        public String androidIdMd5 = YYUtils.md5(androidId = Util.Device.getAndroidID().toUpperCase());

        @SerializedName("androidId")
        public String androidId;

        @SerializedName("oaidMd5")
        public String oaidMd5 = YYUtils.md5(oaid = AdSdk.getOaidValue());

        @SerializedName("oaid")
        public String oaid;

        @SerializedName("macMd5")
        public String macMd5 = YYUtils.md5(mac = DeviceCache.getMacAddress().toUpperCase());

        @SerializedName("mac")
        public String mac;

        @SerializedName("deviceId")
        public String deviceId = DeviceCache.getIMEI(AdSdk.getContext());

        @SerializedName("deviceType")
        public int deviceType;
        @SerializedName("ppi")
        public int ppi;

        @SerializedName("brand")
        public String brand = Build.MANUFACTURER;
        @SerializedName("model")
        public String model = Build.MODEL;
        @SerializedName("os")
        public String os = "Android";
        @SerializedName("osVersion")
        public String osVersion = Build.VERSION.RELEASE;

        @SerializedName("network")
        public int network;
        @SerializedName("carrier")
        public int carrier;
        @SerializedName("ip")
        public String ip;
        @SerializedName("userAgent")
        public String userAgent = DeviceUserAgent.getUserAgent();
        @SerializedName("geo")
        public Geo geo = new Geo();

        @SerializedName("boot_mark")
        public String bootMark;

        @SerializedName("update_mark")
        public String updateMark;

        @SerializedName("verCodeOfAG")
        public String verCodeOfAg;
        @SerializedName("verCodeOfHms")
        public String verCodeOfHms;
        @SerializedName("oppostorever")
        public String oppoStorever;
        @SerializedName("vivostorever")
        public String vivoStorever;

        /**
         * Field initializers have already run when this body executes. The body fills the values
         * that need logic: the boot and update marks, the screen density as ppi, and the coded
         * network type.
         */
        public Device() {
            bootMark = Util.Device.getBootId();
            updateMark = ApiSigner.getUpdateMark(AdSdk.getContext());

            ppi = YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).densityDpi;
            Util.Network.NetworkType networkType = Util.Network.getNetworkType();
            // Network codes are 2G→2, 3G→3, 4G→4, 5G→5 and Wi-Fi→6. Any other type, including an
            // unknown one, becomes 1.
            switch (networkType) {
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

            // The carrier is looked up only when FeatureSwitch is enabled; otherwise it stays 0. A
            // lookup result of -1 is sent as 9.
            if (FeatureSwitch.INSTANCE.isEnabled()) {
                carrier = Util.Network.getOperation(AdSdk.getContext());
            }

            if (carrier == -1) carrier = 9;
            // Vendor app store and service versions are read only on devices whose manufacturer
            // matches the check. On other devices they stay null.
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

        /**
         * Nothing in this file sets Geo, so the coordinates stay 0.0 and gpsType stays null unless
         * a caller assigns them.
         */
        public static class Geo {
            @SerializedName("latitude")
            public double latitude;

            @SerializedName("longitude")
            public double longitude;

            @SerializedName("gpstype")
            public String gpsType;
        }
    }

    public static class Imp {
        @SerializedName("id")
        public int impId = 1;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("count")
        public int count = 1;

        @SerializedName("video")
        public Video video = new Video();

        @SerializedName("customizedInfo")
        public CustomizedInfo customizedInfo = new CustomizedInfo();

        @SerializedName("bidfloor")
        public double bidFloor;

        @SerializedName("titleMaxLen")
        public int titleMaxLen;

        @SerializedName("descMaxLen")
        public int descMaxLen;

        public static class CustomizedInfo {
            @SerializedName("hitstrategys")
            public ArrayList<String> hitStrategys;

            /**
             * Holds the installed packages that AppListMatcher matches for the "jixin" key, loaded
             * whenever an Imp, and so this object, is created.
             */
            @SerializedName("installPkgs")
            public List<String> installPkgs = AppListMatcher.getInstance().loadMatchedPackages("jixin");

            @SerializedName("unstallPkgs")
            public ArrayList<String> unstallPkgs;
        }

        /**
         * The three accepted MIME types are preset, and videoType and orientation default to 1.
         * Lengths, durations and sizes stay 0 or null unless set elsewhere.
         */
        public static class Video {
            @SerializedName("maxLength")
            public int maxLength;

            @SerializedName("delivery")
            public int delivery;

            @SerializedName("mimeTypes")
            public ArrayList<String> mimeTypes = new ArrayList<String>() {{
                add("video/mp4");
                add("video/3gpp");
                add("video/x-ms-wmv");
            }};

            @SerializedName("minDuration")
            public int minDuration;

            @SerializedName("maxDuration")
            public int maxDuration;

            @SerializedName("videoType")
            public int videoType = 1;

            @SerializedName("sizes")
            public ArrayList<Size> sizes;

            @SerializedName("orientation")
            public int orientation = 1;

            public static class Size {
                @SerializedName("width")
                public int width;

                @SerializedName("height")
                public int height;
            }
        }
    }
}
