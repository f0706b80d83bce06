/*
 * Gson-mapped device description, filled entirely by field initializers when an instance is
 * created. Each field calls a platform or SDK helper once, so values such as IP, user agent,
 * screen size and carrier reflect the moment of construction, and a new instance is needed to pick
 * up later changes. Hardware identifiers are sent only as MD5 hashes, with the OAID hashed through
 * a different helper than IMEI and Android ID.
 */
package app.ad.request.bid;

import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.zenvorio.common.Util;

import com.google.gson.annotations.SerializedName;
import ad.sdk.AdSdk;
import app.ad.track.DeviceUserAgent;
import app.ad.sdk.core.util.ContextUtil;
import ad.sdk.api.core.util.DeviceCheck;

/**
 * Screen size and IMEI lookups read the SDK context from AdSdk, so construction needs that context
 * to be available; device type and connection type are fixed defaults unless callers overwrite the
 * public fields.
 */
public class DeviceInfo {

    /**
     * 设备的 user-agent 字符串
     */
    @SerializedName("ua")
    public String userAgent = DeviceUserAgent.getUserAgent();

    /**
     * 设备类型
     */
    @SerializedName("devicetype")
    public int deviceType = 1;

    /**
     * 设备 IP 地址
     */
    @SerializedName("ip")
    public String ip = YYNet.getIp();

    /**
     * 设备生产商
     */
    @SerializedName("make")
    public String make = Util.Device.getManufacturer();

    /**
     * 设备型号
     */
    @SerializedName("model")
    public String model = Util.Device.getModel();

    /**
     * 设备操作系统
     */
    @SerializedName("os")
    public String os = "Android";

    /**
     * 设备操作系统版本
     */
    @SerializedName("osv")
    public String osVersion = Util.Device.getVersionName();

    /**
     * 设备屏幕高度
     */
    @SerializedName("h")
    public int height = YYScreenUtil.getHeight(AdSdk.getContext());

    /**
     * 设备屏幕宽度
     */
    @SerializedName("w")
    public int width = YYScreenUtil.getWidth(AdSdk.getContext());

    /**
     * 用户上网类型
     */
    @SerializedName("connectiontype")
    public int connectionType = 2;

    /**
     * 运营商名称
     */
    @SerializedName("carrier")
    public String carrier = DeviceCache.getNetworkOperatorName();

    /**
     * IMEI 的 md5 值
     */
    @SerializedName("imei_md5")
    public String imeiMd5 = YYUtils.md5(DeviceCache.getIMEI(AdSdk.getContext()));

    /**
     * Android ID 的 md5 值
     */
    @SerializedName("androidid_md5")
    public String androidIdMd5 = YYUtils.md5(Util.Device.getAndroidID());

    /**
     * OAID 的 md5 值
     */
    @SerializedName("oaid_md5")
    public String oaidMd5 = DeviceCheck.md5(ContextUtil.getOaid());

}
