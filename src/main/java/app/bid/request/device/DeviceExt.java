/*
 * Extension block serialized under the device object's "ext" key. Its initializers read IMEI,
 * Android ID, MAC, OAID, brand and app version when an instance is created. The mac3, mac4, ipv6
 * and gid fields stay null unless assigned.
 */
package app.bid.request.device;

import android.os.Build;

import com.evveza.common.cache.DeviceCache;
import com.zenvorio.common.Util;
import com.evveza.common.util.YYAppUtil;

import ad.sdk.AdSdk;

import com.google.gson.annotations.SerializedName;

/**
 * The initializers run for every instance, so each new object repeats all of these lookups.
 */
public class DeviceExt {

    /** Third MAC address */
    @SerializedName("mac3")
    public String macAddress3;
    /** Fourth MAC address */
    @SerializedName("mac4")
    public String macAddress4;
    /** IPv6 address */
    @SerializedName("ipv6")
    public String ipv6;
    /** Group ID */
    @SerializedName("gid")
    public String groupId;
    /** IMEI Number */
    @SerializedName("imei")
    public String imei = DeviceCache.getIMEI(AdSdk.getContext());
    /** AndroidId  */
    @SerializedName("androidid")
    public String androidId = Util.Device.getAndroidID();
    /** mac address */
    @SerializedName("mac")
    public String macAddress = DeviceCache.getMacAddress();
    /** OAID */
    @SerializedName("oaid")
    public String oaid = AdSdk.getOaidValue();
    /** Device manufacturer */
    @SerializedName("brand")
    public String brand = Build.BRAND;
    /** App version */
    @SerializedName("ver")
    public String version = YYAppUtil.getAppVersionName(AdSdk.getContext());
}
