package app.bid.request.device;

import android.os.Build;

import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;

import ad.sdk.AdSdk;
import app.ad.track.DeviceUserAgent;

import app.json.JsonField;

/**
 * Device description filled in when the object is built. Each initializer queries the device at
 * that moment, so a new instance reflects the current network, screen and identifiers.
 */
public class DeviceInfo {
    /**
     * Device boot mark
     */
    @JsonField("bootmark")
    public String bootMark;
    /**
     * Device system update mark
     */
    @JsonField("updatemark")
    public String updateMark;
    /**
     * Device boot time
     */
    @JsonField("boottime")
    public String bootTime;
    /**
     * The latest upgrade time of device system
     */
    @JsonField("osupdatetime")
    public String osUpdateTime;
    /**
     * User-Agent
     */
    @JsonField("ua")
    public String userAgent = DeviceUserAgent.getUserAgent();
    /**
     * Geographic information
     */
    @JsonField("geo")
    public GeoInfo geo = new GeoInfo();
    /**
     * IP address
     */
    @JsonField("ip")
    public String ip = YYNet.getIp();
    /**
     * Device type
     */
    @JsonField("devicetype")
    public int deviceType = 4;
    /**
     * Operating system
     */
    @JsonField("os")
    public String os = "android";
    /**
     * Operating system version
     */
    @JsonField("osv")
    public String osVersion = Build.VERSION.RELEASE;
    /**
     * Screen DPI
     */
    @JsonField("dpi")
    public String dpi = String.valueOf(Util.Size.getDPI());
    /**
     * Screen density
     */
    @JsonField("density")
    public String density = String.valueOf(Util.Size.getDensity());
    /**
     * Pixels per inch
     */
    @JsonField("ppi")
    public String pixelsPerInch;
    /**
     * Screen orientation
     */
    @JsonField("orientation")
    public String orientation = "1";
    /**
     * screen height
     */
    @JsonField("h")
    public int height = YYScreenUtil.getHeight(AdSdk.getContext());
    /**
     * screen width
     */
    @JsonField("w")
    public int width = YYScreenUtil.getWidth(AdSdk.getContext());
    /**
     * Carrier code, from the network operator name:
     * 46000: China Mobile
     * 46001: China Unicom
     * 46003: China Telecom
     * 46020: China Tietong
     * 0: other
     */
    @JsonField("carrier")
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
    @JsonField("connectiontype")
    public int connectionType = resolveConnectionType();
    /**
     * IMEI Number
     */
    @JsonField("did")
    public String deviceId = DeviceCache.getIMEI(AdSdk.getContext());
    /**
     * IMEI md5
     */
    @JsonField("didmd5")
    public String deviceIdMd5 = YYUtils.md5(DeviceCache.getIMEI(AdSdk.getContext()));
    /**
     * AndroidId
     */
    @JsonField("dpid")
    public String androidId = Util.Device.getAndroidID();
    /**
     * AndroidId md5
     */
    @JsonField("dpidmd5")
    public String androidIdMd5 = YYUtils.md5(Util.Device.getAndroidID());
    /**
     * MAC address
     */
    @JsonField("mac")
    public String mac = DeviceCache.getMacAddress();
    /**
     * MAC address md5
     */
    @JsonField("macmd5")
    public String macMd5 = YYUtils.md5(DeviceCache.getMacAddress());
    /**
     * Device manufacturer
     */
    @JsonField("make")
    public String make = Build.BRAND;
    /**
     * Device model
     */
    @JsonField("model")
    public String model = Build.MODEL;
    /**
     * Advertising identifier
     */
    @JsonField("ifa")
    public String advertisingId;
    /**
     * Secondary extended fields
     */
    @JsonField("ext")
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
