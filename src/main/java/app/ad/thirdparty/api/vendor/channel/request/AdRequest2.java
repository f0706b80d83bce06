/*
 * Builds the body of an ad request. The constructor passes both slots to BaseRequest, takes a
 * snapshot of device and network details into two nested objects, and tags the request with a
 * fresh id and the slot's place id. Gson names on each field set the JSON keys used when the
 * object is serialized. DeviceInfo and NetworkInfo2 read system state in their own constructors,
 * so the values reflect the moment the AdRequest2 was created. The two static helpers turn the
 * network type and operator name into the numeric codes that NetworkInfo2 stores.
 */
package app.ad.thirdparty.api.vendor.channel.request;

import android.os.Build;

import androidx.annotation.NonNull;

import com.evveza.adreader.util.ApiSigner;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.zenvorio.common.Util;

import java.util.UUID;

import ad.sdk.AdSdk;
import app.ad.track.DeviceUserAgent;
import ad.bridge.AdSlot2;
import app.ads.request.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class AdRequest2 extends BaseRequest {

    @SerializedName("device")
    public DeviceInfo device;
    @SerializedName("network")
    public NetworkInfo2 network;
    @SerializedName("requestId")
    public String requestId;
    @SerializedName("secure")
    public int secure;
    @SerializedName("channelId")
    public String channelId;//广告位

    /**
     * Each construction queries the device again, so two requests made at different times can
     * carry different device and network values.
     */
    public AdRequest2(@NonNull ad.config.callback.AdRequest2 apiSlot, @NonNull AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);
        device = new DeviceInfo();
        network = new NetworkInfo2();
        // A random UUID loses its four hyphens, leaving 32 lowercase hex characters; for example,
        // 123e4567-e89b-42d3-a456-426614174000 becomes 123e4567e89b42d3a456426614174000.
        requestId = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        secure = 0;
        // The channel id is copied directly from the API slot's placeId.
        channelId = apiSlot.placeId;
    }

    /**
     * Public wrapper, so NetworkInfo2 and outside callers share one mapping.
     */
    public static int getConnectionType() {
        return resolveConnectionType();
    }

    public static int getOperatorType() {
        return resolveOperatorType();
    }

    /**
     * Ethernet maps to 101 and Wi-Fi to 100. Cellular networks map to their generation number, so
     * 4G gives 4 and 2G gives 2. Any other type, including an unknown one, gives 0.
     */
    private static int resolveConnectionType() {
        switch (Util.Network.getNetworkType()) {
            case NETWORK_ETHERNET:
                return 101;
            case NETWORK_WIFI:
                return 100;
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

    /**
     * Checks three substrings of the operator name in a fixed order and returns the code of the
     * first match: 1, 3 or 2. A name that contains none of them gives 0.
     */
    private static int resolveOperatorType() {
        String op = DeviceCache.getNetworkOperatorName();
        if (op.contains("移动")) {
            return 1;
        } else if (op.contains("联通")) {
            return 3;
        } else if (op.contains("电信")) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    /**
     * Device fields as sent in the request; the "ua" key is filled from the userAgent field.
     */
    public static class DeviceInfo {
        @SerializedName("androidId")
        public String androidId;
        @SerializedName("brand")
        public String brand;
        @SerializedName("deviceType")
        public int deviceType;
        @SerializedName("imei")
        public String imei;
        @SerializedName("imsi")
        public String imsi;
        @SerializedName("mac")
        public String mac;
        @SerializedName("model")
        public String model;
        @SerializedName("osType")
        public int osType;
        @SerializedName("osVersion")
        public String osVersion;
        @SerializedName("ppi")
        public int ppi;
        @SerializedName("screenHeight")
        public int screenHeight;
        @SerializedName("screenOrientation")
        public int screenOrientation;
        @SerializedName("screenWidth")
        public int screenWidth;
        @SerializedName("ua")
        public String userAgent;
        @SerializedName("vendor")
        public String vendor;
        @SerializedName("oaid")
        public String oaid;
        @SerializedName("androididMd5")
        public String androidIdMd5;
        @SerializedName("imsiMd5")
        public String imsiMd5;
        @SerializedName("bootMark")
        public String bootMark;
        @SerializedName("updateMark")
        public String updateMark;

        /**
         * Values come from Build, the screen utilities and the device caches, using the SDK
         * context. deviceType, osType and screenOrientation are fixed at 1 rather than detected.
         */
        public DeviceInfo() {
            userAgent = DeviceUserAgent.getUserAgent();
            androidId = Util.Device.getAndroidID();
            deviceType = 1;
            oaid = AdSdk.getOaidValue();
            model = Build.MODEL;
            osType = 1;
            osVersion = Build.VERSION.RELEASE;
            int w = YYScreenUtil.getWidth(AdSdk.getContext());
            int h = YYScreenUtil.getHeight(AdSdk.getContext());
            screenHeight = h;
            screenWidth = w;
            vendor = Build.BRAND;
            // brand and vendor always hold the same Build.BRAND value.
            brand = vendor;
            ppi = YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).densityDpi;
            screenOrientation = 1;
            imsi = DeviceCache.getIMSI(AdSdk.getContext());
            // The hashes call the getters again instead of reusing the androidId and imsi fields,
            // so each is a separate read.
            androidIdMd5 = YYUtils.md5(Util.Device.getAndroidID());
            imsiMd5 = YYUtils.md5(DeviceCache.getIMSI(AdSdk.getContext()));
            bootMark = Util.Device.getBootId();
            updateMark = ApiSigner.getUpdateMark(AdSdk.getContext());
        }
    }

    /**
     * Network fields; connectionType and operatorType come from the outer class's static mappings.
     */
    public static class NetworkInfo2 {
        @SerializedName("connectionType")
        public int connectionType;
        @SerializedName("ip")
        public String ip;
        @SerializedName("operatorType")
        public int operatorType;
        @SerializedName("cellularId")
        public String cellularId;
        @SerializedName("mcc")
        public String mcc;
        @SerializedName("mnc")
        public String mnc;
        @SerializedName("lon")
        public Double lon;
        @SerializedName("lat")
        public Double lat;

        public NetworkInfo2() {
            ip = YYNet.getIp();
            // Longitude and latitude are always sent as 0.0 rather than read from the device.
            lon = 0.0;
            lat = 0.0;
            connectionType = getConnectionType();
            operatorType = getOperatorType();
        }
    }
}
