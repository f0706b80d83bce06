package app.bid.request.device;

import android.os.Build;

import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import ad.sdk.AdSdk;

import app.json.JsonField;

/**
 * Extension that repeats several identifiers from DeviceInfo under its own keys, read when the
 * object is built. mac3, mac4, ipv6 and gid stay null unless assigned by a caller.
 */
public class DeviceExt {

    /** Third MAC address */
    @JsonField("mac3")
    public String macAddress3;
    /** Fourth MAC address */
    @JsonField("mac4")
    public String macAddress4;
    /** IPv6 address */
    @JsonField("ipv6")
    public String ipv6;
    /** Group ID */
    @JsonField("gid")
    public String groupId;
    /** IMEI Number */
    @JsonField("imei")
    public String imei = DeviceCache.getIMEI(AdSdk.getContext());
    /** AndroidId  */
    @JsonField("androidid")
    public String androidId = Util.Device.getAndroidID();
    /** mac address */
    @JsonField("mac")
    public String macAddress = DeviceCache.getMacAddress();
    /** OAID */
    @JsonField("oaid")
    public String oaid = AdSdk.getOaidValue();
    /** Device manufacturer */
    @JsonField("brand")
    public String brand = Build.BRAND;
    /** App version */
    @JsonField("ver")
    public String version = YYAppUtil.getAppVersionName(AdSdk.getContext());
}
