/*
 * Builds the bid request body sent for one ad slot, with the SerializedName annotations giving the
 * JSON keys used by Gson. Construction gathers everything at once: field initializers fill the
 * request id, app details and a fresh Device snapshot. The constructor then copies the app id,
 * unit id, size and bidding settings from the AdRequest2 into a single Impression. The static
 * helpers turn network state and operator name into integer codes.
 */
package app.ads.bid.request2;

import android.os.Build;

import androidx.annotation.NonNull;

import com.evveza.common.YYScreenUtil;
import com.evveza.common.cache.DeviceCache;
import com.zenvorio.common.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.google.gson.annotations.SerializedName;

import ad.config.AdManager2;
import ad.config.callback.AdRequest2;
import ad.bridge.AdSlot2;
import ad.sdk.AdSdk;
import app.ads.request.BaseRequest;
import app.ad.sdk.core.util.ContextUtil;
import ad.sdk.api.core.util.DeviceCheck;

public class BidRequest extends BaseRequest {
    @SerializedName("requestId")
    public String requestId = UUID.randomUUID().toString().replace("-", "").toLowerCase();

    @SerializedName("apiVersion")
    public String apiVersion = "1.0.0";

    @SerializedName("app")
    public App app= new App();

    @SerializedName("imp")
    public List<Impression> impressions = new ArrayList<>();

    @SerializedName("device")
    public Device device = new Device();

    @SerializedName("timeout")
    public int timeout = 500;

    /**
     * Field initializers, including App and Device with all their device queries, run before this
     * body, so every new BidRequest takes a fresh reading of device and network state.
     */
    public BidRequest(@NonNull final AdRequest2 apiSlot, @NonNull final AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);

        // app
        app.appId = apiSlot.appId;

        // imp
        Impression impression = new Impression();
        impression.adunitId = apiSlot.placeId;
        impression.adw = apiSlot.width;
        impression.adh = apiSlot.height;

        // Only bidding slots send a floor. When bidding is true, bidType is 1 and bidFloor is
        // copied; otherwise bidType is 0 and bidFloor stays at its default of 0.
        if (apiSlot.bidding) {
            impression.bidType = 1;
            impression.bidFloor = apiSlot.bidFloor;
        } else {
            impression.bidType = 0;
        }

        // The constructor adds exactly one impression, for the slot passed in.
        impressions.add(impression);
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    /**
     * appId starts null and is set by the BidRequest constructor; the other three fields are read
     * from AdManager2's context when the App is created.
     */
    public static class App {
        @SerializedName("appID")
        public String appId;

        @SerializedName("appName")
        public String appName = YYAppUtil.getAppName(AdManager2.getContext());

        @SerializedName("packageName")
        public String packageName = YYAppUtil.getPackageName(AdManager2.getContext());

        @SerializedName("appVersion")
        public String appVersion = YYAppUtil.getAppVersionName(AdManager2.getContext());
    }

    public static class Impression {
        @SerializedName("adunitId")
        public String adunitId;

        @SerializedName("bidType")
        public int bidType;

        @SerializedName("bidFloor")
        public int bidFloor;

        @SerializedName("adw")
        public int adw;

        @SerializedName("adh")
        public int adh;

        /**
         * adCount defaults to 1, and the constructor does not change it.
         */
        @SerializedName("adCount")
        public int adCount = 1;
    }

    /**
     * Every field is read from the system, ContextUtil, Util or DeviceCache at construction. The
     * hash fields apply DeviceCheck.md5 to the same identifiers as their plain counterparts.
     */
    public static class Device {
        @SerializedName("deviceType")
        public int deviceType = 0;

        @SerializedName("os")
        public int os = 2;

        @SerializedName("osv")
        public String osv = Build.VERSION.RELEASE;

        @SerializedName("adid")
        public String adid = ContextUtil.getAndroidId();

        @SerializedName("adidMd5")
        public String adidMd5 = DeviceCheck.md5(ContextUtil.getAndroidId());

        @SerializedName("imei")
        public String imei = ContextUtil.getImei();

        @SerializedName("imeiMd5")
        public String imeiMd5 = DeviceCheck.md5(ContextUtil.getImei());

        @SerializedName("oaid")
        public String oaid = ContextUtil.getOaid();

        @SerializedName("oaidMd5")
        public String oaidMd5 = DeviceCheck.md5(ContextUtil.getOaid());

        /**
         * idfa is always sent as an empty string.
         */
        @SerializedName("idfa")
        public String idfa = "";

        @SerializedName("mac")
        public String mac = ContextUtil.getMacAddress();

        @SerializedName("density")
        public float density = Util.Size.getDensity();

        @SerializedName("ppi")
        public int ppi = Util.Size.getDPI();

        @SerializedName("dvw")
        public int dvw = YYScreenUtil.getWidth(AdManager2.getContext());

        @SerializedName("dvh")
        public int dvh = YYScreenUtil.getHeight(AdManager2.getContext());

        /**
         * carrier and networkType use the static helpers below, so both use 0 when no listed case
         * matches.
         */
        @SerializedName("carrier")
        public int carrier = getCarrier();

        @SerializedName("networkType")
        public int networkType = getNetworkType();

        @SerializedName("ip")
        public String ip = ContextUtil.getIp();

        @SerializedName("ua")
        public String ua = ContextUtil.getUserAgent();

        /**
         * make is filled from the device manufacturer.
         */
        @SerializedName("make")
        public String make = Build.MANUFACTURER;

        @SerializedName("model")
        public String model = Build.MODEL;

        @SerializedName("brand")
        public String brand = Build.BRAND;

        @SerializedName("bootMark")
        public String bootMark = ContextUtil.getBootMark();

        @SerializedName("updateMark")
        public String updateMark = ContextUtil.getUpdateMark();

        @SerializedName("caid")
        public DeviceInfo caid = new DeviceInfo();

        @SerializedName("verCodeOfCore")
        public String verCodeOfCore;

        @SerializedName("verCodeOfChannel")
        public String verCodeOfChannel;

        /**
         * Runs after the field initializers. The two version codes are filled only when the
         * DeviceCache vendor check passes; otherwise they stay null.
         */
        public Device() {
            if (DeviceCache.isHuaWei()) {
                verCodeOfCore = DeviceCache.getHMSCore(AdSdk.getContext());
                verCodeOfChannel = DeviceCache.directGetAgVersionCode(AdSdk.getContext());
            }
        }

    }

    /**
     * Every field starts as an empty string and the constructor sets nothing, so a new DeviceInfo
     * serializes as all empty values.
     */
    public static class DeviceInfo {
        @SerializedName("bootTimeInSec")
        public String bootTimeInSec = "";
        @SerializedName("countryCode")
        public String countryCode = "";
        @SerializedName("language")
        public String language = "";
        @SerializedName("deviceName")
        public String deviceName = "";
        @SerializedName("model")
        public String model = "";
        @SerializedName("systemVersion")
        public String systemVersion = "";
        @SerializedName("machine")
        public String machine = "";
        @SerializedName("carrierInfo")
        public String carrierInfo = "";
        @SerializedName("memory")
        public String memory = "";
        @SerializedName("disk")
        public String disk = "";
        @SerializedName("sysFileTime")
        public String sysFileTime = "";
        @SerializedName("timeZone")
        public String timeZone = "";
        @SerializedName("initTime")
        public String initTime = "";

        public DeviceInfo() {

        }
    }

    /**
     * Public entry points used by the Device field initializers; each one forwards to its private
     * mapper.
     */
    public static int getCarrier() {
        return getCarrierCode();
    }

    public static int getNetworkType() {
        return getNetworkTypeCode();
    }

    /**
     * The codes do not follow case order: WiFi yields 6 although it is listed fifth, and any type
     * not listed yields 0.
     */
    private static int getNetworkTypeCode() {
        switch (Util.Network.getNetworkType()) {
            case NETWORK_ETHERNET:
                return 1;
            case NETWORK_4G:
                return 4;
            case NETWORK_3G:
                return 3;
            case NETWORK_2G:
                return 2;
            case NETWORK_WIFI:
                return 6;
            case NETWORK_5G:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Checks the operator name for three substrings in order and returns 1, 2 or 3 for the first
     * one found, or 0 when none match. A name containing both the first and second substrings
     * gives 1.
     */
    private static int getCarrierCode() {
        final String value = DeviceCache.getNetworkOperatorName();

        if (value.contains("移动")) {//中国移动
            return 1;
        } else if (value.contains("联通")) {//中国联通
            return 2;
        } else if (value.contains("电信")) {//中国电信
            return 3;
        }

        return 0;
    }
}
