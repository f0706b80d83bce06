/*
 * Builds the JSON body for an ad bid request. The constructor sets the top-level version fields,
 * then creates app, position, device and user sections from the two slot objects. The nested
 * classes collect device data from static helpers as they are constructed. The static helpers at
 * the end turn the boot mark, network type and operator name into the strings and codes that
 * DevInfo sends. Each instance reads device state once, at construction, so later changes on the
 * device are not reflected in it.
 */
package app.ad.api.oppo;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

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
import app.ad.track.DeviceUserAgent;
import ad.config.AdManager2;
import ad.bridge.AdSlot2;
import app.ads.request.BaseRequest;
import ad.config.callback.AdRequest2;
import app.ad.sdk.core.util.ContextUtil;
import ad.sdk.api.core.util.DeviceCheck;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for the OPPO ad API, serialised field by field through the SerializedName names.
 */
public class OppoApiRequest extends BaseRequest {
    @SerializedName("apiVersion")
    public int apiVersion = 1;

    /**
     * Stays 0 unless the device check passes and the store version code parses as an int.
     */
    @SerializedName("appStoreVc")
    public int appStoreVc = 0;

    @SerializedName("apiVc")
    public int apiVc = 0;
    @SerializedName("appInfo")
    public AppInfo appInfo;
    @SerializedName("posInfo")
    public PosInfo posInfo;

    @SerializedName("devInfo")
    public DevInfo devInfo;

    @SerializedName("user")
    public UserInfo2 user;


    public OppoApiRequest(@NonNull AdRequest2 apiSlot, @NonNull AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);

        // Any exception, including NumberFormatException from a non-numeric code, is caught here,
        // so construction continues with appStoreVc still 0.
        try {
            if (DeviceCache.isOppo()) {
                String versionCode = DeviceCache.getOppoAgVersionCode(AdSdk.getContext());
                appStoreVc = Integer.parseInt(versionCode);
            }
        } catch (Exception e) {
            String message = "OPApiRequest exp: " + Log.getStackTraceString(e);
        }

        // apiVc is 108 for every app id except the one fixed string checked below, which gets 111.
        apiVc = 108;

        if ("OPPO_APP_ID_PLACEHOLDER".equals(apiSlot.appId)) {
            apiVc = 111;
        }

        appInfo = new AppInfo();
        {
            appInfo.appId = apiSlot.appId;
        }

        posInfo = new PosInfo();
        {
            posInfo.id = apiSlot.placeId;

            // maps the bridge slot's place to the posType expected by the API
            int place = bridgeSlot.place;
            // Place 1 sends posType 4, 5 sends 1, 4 sends 2 and 6 sends 64. Any other place, for
            // example 2, falls through to 8.
            if (place == 1) {
                posInfo.posType = 4;
            } else if (place == 5) {
                posInfo.posType = 1;
            } else if (place == 4) {
                posInfo.posType = 2;
            } else if (place == 6) {
                posInfo.posType = 64;
            } else {
                posInfo.posType = 8;
            }

            // The position and device sections both copy the slot's width and height, so they
            // always report the same dimensions.
            posInfo.width = apiSlot.width;
            posInfo.height = apiSlot.height;
        }

        devInfo = new DevInfo();
        {
            devInfo.width = apiSlot.width;
            devInfo.height = apiSlot.height;
        }

        user = new UserInfo2();
    }

    /**
     * pkgName and verName are filled at construction from the app context. verName holds the
     * version code as a string, so 57 becomes "57".
     */
    public static final class AppInfo {
        @SerializedName("appId")
        public String appId;

        @SerializedName("pkgname")
        public String pkgName;

        @SerializedName("verName")
        public String verName;

        public AppInfo() {
            pkgName = YYAppUtil.getPackageName(AdManager2.getContext());
            verName = String.valueOf(YYAppUtil.getAppVersionCode(AdManager2.getContext()));
        }
    }

    public static final class PosInfo {
        @SerializedName("id")
        public String id;

        @SerializedName("posType")
        public int posType;

        @SerializedName("w")
        public int width;

        @SerializedName("h")
        public int height;
    }

    /**
     * Only installedAppPkgList gets a value, an empty list, so it serialises as an empty array
     * while the other fields stay null or 0.
     */
    public static final class UserInfo2 {
        @SerializedName("keyword")
        public String keyword;
        @SerializedName("installedAppPkgList")
        public List<String> installedAppPkgList = new ArrayList<>();
        @SerializedName("targetPkgName")
        public String targetPkgName;
        @SerializedName("minTargetAppVersionCode")
        public long minTargetAppVersionCode;
    }

    /**
     * Field initialisers run before the constructor body, so imei, imeiMd5, oaId, ip and ua are
     * read first. orientation, vaId, linkSpeed and colorOsv are never assigned and keep 0 or null.
     */
    public static final class DevInfo {
        @SerializedName("w")
        public int width;
        @SerializedName("h")
        public int height;
        @SerializedName("ori")
        public int orientation;

        @SerializedName("imei")
        public String imei = DeviceCache.getIMEI(AdManager2.getContext());

        @SerializedName("imeiMd5")
        public String imeiMd5 = YYUtils.md5(DeviceCache.getIMEI(AdManager2.getContext()));

        @SerializedName("oaId")
        public String oaId = AdSdk.getOaidValue();

        @SerializedName("vaId")
        public String vaId;

        @SerializedName("ip")
        public String ip = YYNet.getIp();

        @SerializedName("mac")
        public String mac;

        @SerializedName("macMd5")
        public String macMd5;

        @SerializedName("anId")
        public String anId;
        @SerializedName("ua")
        public String ua = DeviceUserAgent.getUserAgent();

        @SerializedName("romv")
        public String romVersion;

        @SerializedName("anVer")
        public String androidVersion;
        @SerializedName("density")
        public float density;
        @SerializedName("connectionType")
        public String connectionType;
        @SerializedName("linkSpeed")
        public int linkSpeed;
        @SerializedName("carrier")
        public int carrier;
        @SerializedName("gpsInfo")
        public GpsInfo gpsInfo;

        @SerializedName("brand")
        public String brand;
        @SerializedName("colorOsv")
        public String colorOsv;
        @SerializedName("model")
        public String model;
        @SerializedName("bootMark")
        public String bootMark;
        @SerializedName("updateMark")
        public String updateMark;

        @SerializedName("minorsMode")
        public int minorsMode;
        @SerializedName("minorsModeEnable")
        public int minorsModeEnable;
        @SerializedName("minorsModeAgeRange")
        public int minorsModeAgeRange;

        public DevInfo() {
            String macRaw = ContextUtil.getMacAddress();
            // A null MAC becomes an empty string, so the MD5 below always has input. A non-null
            // MAC is uppercased.
            mac = null == macRaw ? "" : ContextUtil.getMacAddress().toUpperCase();
            macMd5 = DeviceCheck.md5(mac).toUpperCase();

            // The Android id follows the same rule: null becomes empty, and anything else is
            // uppercased.
            anId = null == ContextUtil.getAndroidId() ? "" : ContextUtil.getAndroidId().toUpperCase();

            romVersion = DeviceUserAgent.getRomVersion();
            androidVersion = Build.VERSION.RELEASE;
            // densityDpi is an int widened to float, so 440 is sent as 440.0.
            density = YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).densityDpi;
            connectionType = getNetworkTypeName();
            carrier = getCarrierCode(); /*0NULL, 1 CMCC, 2 UNICOM, 3 TELCOM*/
            gpsInfo = new GpsInfo();

            brand = Build.BRAND;
            model = Build.MODEL;
            // Takes the cleaned boot mark, which may still be null or empty because
            // getSanitizedSerial passes such values through unchanged.
            bootMark = getSanitizedSerial();
            updateMark = ApiSigner.getUpdateMark(AdManager2.getContext());


            // All three minors-mode values are always sent as 0.
            minorsMode = 0;
            minorsModeEnable = 0;
            minorsModeAgeRange = 0;

        }
    }

    /**
     * DevInfo creates this with no values set, so lon, lat and timestamp go out as 0.
     */
    public static final class GpsInfo {
        @SerializedName("lon")
        public float lon;

        @SerializedName("lat")
        public float lat;

        @SerializedName("timestamp")
        public long timestamp;
    }

    @Override
    public String getRequestId() {
        return generateRequestId();
    }

    /**
     * Removes NUL and newline characters, then trims the surrounding whitespace, so "abc\n\0"
     * becomes "abc". A null or empty mark is returned as it is.
     */
    public static String getSanitizedSerial() {
        String br = ContextUtil.getBootMark();
        if (!TextUtils.isEmpty(br)) {
            br = br.replaceAll("\0", "");
            br = br.replaceAll("\n", "");
            br = br.trim();
        }

        return br;
    }

    /**
     * Any network type other than the five listed leaves the value "UNKNOWN".
     */
    public static String getNetworkTypeName() {
        String networkType = "UNKNOWN";
        Util.Network.NetworkType net = Util.Network.getNetworkType();
        switch (net) {
            case NETWORK_WIFI:
                networkType = "WIFI";
                break;
            case NETWORK_2G:
                networkType = "2G";
                break;
            case NETWORK_3G:
                networkType = "3G";
                break;
            case NETWORK_4G:
                networkType = "4G";
                break;
            case NETWORK_5G:
                networkType = "5G";
                break;
        }

        return networkType;
    }

    /**
     * The first substring that matches, in the order checked, decides the code. An operator name
     * that matches none of them gives 0.
     */
    public static int getCarrierCode() {
        int carrierCode = 0;
        String netTypeName = DeviceCache.getNetworkOperatorName();
        if (netTypeName.contains("移动")) {
            carrierCode = 1;
        } else if (netTypeName.contains("联通")) {
            carrierCode = 2;
        } else if (netTypeName.contains("电信")) {
            carrierCode = 3;
        }

        return carrierCode;
    }
}
