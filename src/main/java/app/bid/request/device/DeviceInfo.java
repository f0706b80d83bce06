package app.bid.request.device;

import android.os.Build;

import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.zenvorio.common.Util;

import ad.sdk.AdSdk;
import app.ad.track.DeviceUserAgent;

import com.google.gson.annotations.SerializedName;

/**
 * Device description filled in when the object is built. Each initializer queries the device at
 * that moment, so a new instance reflects the current network, screen and identifiers.
 */
public class DeviceInfo {
    /**
     * Device boot mark
     */
    @SerializedName("bootmark")
    public String bootMark;
    /**
     * Device system update mark
     */
    @SerializedName("updatemark")
    public String updateMark;
    /**
     * Device boot time
     */
    @SerializedName("boottime")
    public String bootTime;
    /**
     * The latest upgrade time of device system
     */
    @SerializedName("osupdatetime")
    public String osUpdateTime;
    /**
     * User-Agent
     */
    @SerializedName("ua")
    public String userAgent = DeviceUserAgent.getUserAgent();
    /**
     * Geographic information
     */
    @SerializedName("geo")
    public GeoInfo geo = new GeoInfo();
    /**
     * IP address
     */
    @SerializedName("ip")
    public String ip = YYNet.getIp();
    /**
     * Device type
     */
    @SerializedName("devicetype")
    public int deviceType = 4;
    /**
     * Operating system
     */
    @SerializedName("os")
    public String os = "android";
    /**
     * Operating system version
     */
    @SerializedName("osv")
    public String osVersion = Build.VERSION.RELEASE;
    /**
     * Screen DPI
     */
    @SerializedName("dpi")
    public String dpi = String.valueOf(Util.Size.getDPI());
    /**
     * Screen density
     */
    @SerializedName("density")
    public String density = String.valueOf(Util.Size.getDensity());
    /**
     * Pixels per inch
     */
    @SerializedName("ppi")
    public String pixelsPerInch;
    /**
     * Screen orientation
     */
    @SerializedName("orientation")
    public String orientation = "1";
    /**
     * screen height
     */
    @SerializedName("h")
    public int height = YYScreenUtil.getHeight(AdSdk.getContext());
    /**
     * screen width
     */
    @SerializedName("w")
    public int width = YYScreenUtil.getWidth(AdSdk.getContext());
    /**
     * Carrier code, from the network operator name:
     * 46000: China Mobile
     * 46001: China Unicom
     * 46003: China Telecom
     * 46020: China Tietong
     * 0: other
     */
    @SerializedName("carrier")
    public String carrier = resolveCarrier();
    /**
     * Network code:
     * 0: other
     * 1: wired network
     * 2: WiFi
     * 3: unknown network
     * 4: 2G network
     * 5: 3G network
     * 6: 4G network
     * 7: 5G network
     */
    @SerializedName("connectiontype")
    public int connectionType = resolveConnectionType();
    /**
     * IMEI Number
     */
    @SerializedName("did")
    public String deviceId = DeviceCache.getIMEI(AdSdk.getContext());
    /**
     * IMEI md5
     */
    @SerializedName("didmd5")
    public String deviceIdMd5 = YYUtils.md5(DeviceCache.getIMEI(AdSdk.getContext()));
    /**
     * AndroidId
     */
    @SerializedName("dpid")
    public String androidId = Util.Device.getAndroidID();
    /**
     * AndroidId md5
     */
    @SerializedName("dpidmd5")
    public String androidIdMd5 = YYUtils.md5(Util.Device.getAndroidID());
    /**
     * MAC address
     */
    @SerializedName("mac")
    public String mac = DeviceCache.getMacAddress();
    /**
     * MAC address md5
     */
    @SerializedName("macmd5")
    public String macMd5 = YYUtils.md5(DeviceCache.getMacAddress());
    /**
     * Device manufacturer
     */
    @SerializedName("make")
    public String make = Build.BRAND;
    /**
     * Device model
     */
    @SerializedName("model")
    public String model = Build.MODEL;
    /**
     * Advertising identifier
     */
    @SerializedName("ifa")
    public String advertisingId;
    /**
     * Secondary extended fields
     */
    @SerializedName("ext")
    public DeviceExt extension = new DeviceExt();

    /**
     * Maps the operator name to a carrier code by substring match. Checks run in the order shown
     * and the first hit wins, so a name holding two markers gets the earlier code.
     */
    public String resolveCarrier() {
        String netOperator = DeviceCache.getNetworkOperatorName();
        if (netOperator.contains("移动")) {
            return "46000";
        }
        if (netOperator.contains("联通")) {
            return "46001";
        }
        if (netOperator.contains("电信")) {
            return "46003";
        }
        if (netOperator.contains("铁通")) {
            return "46020";
        }
        // A name matching none of the markers, including an empty one, yields "0".
        return "0";
    }

    /**
     * Translates the library's network type into the connectionType codes listed on that field.
     */
    public int resolveConnectionType() {
        // Any network type without a case below keeps this 0, meaning other.
        int connectionType = 0;
        switch (Util.Network.getNetworkType()) {
            case NETWORK_ETHERNET:
                connectionType = 1;
                break;
            case NETWORK_WIFI:
                connectionType = 2;
                break;
            case NETWORK_5G:
                connectionType = 7;
                break;
            case NETWORK_4G:
                connectionType = 6;
                break;
            case NETWORK_3G:
                connectionType = 5;
                break;
            case NETWORK_2G:
                connectionType = 4;
                break;
            case NETWORK_UNKNOWN:
                connectionType = 3;
                // NETWORK_UNKNOWN maps to 3, which is distinct from the 0 given to types with no
                // case.
                break;
        }
        return connectionType;
    }
}
