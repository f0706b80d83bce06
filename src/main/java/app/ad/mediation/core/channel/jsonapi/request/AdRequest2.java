/*
 * Builds the JSON body of an ad request. The constructor passes both slot descriptions to
 * BaseRequest, and field initializers then create the app, device and network sections, each
 * reading platform and SDK state at that moment. The constructor adds exactly one SlotRequest,
 * whose adtype comes from the bridge slot's place and whose test flag is 0. Because AppInfo,
 * DeviceInfo and NetworkInfo2 call AdSdk.getContext() and related helpers while they are built,
 * the SDK context must be available before any AdRequest2 is created.
 */
package app.ad.mediation.core.channel.jsonapi.request;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.zenvorio.common.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.Locale;

import app.ads.core.FeatureSwitch;
import ad.bridge.AdSlot2;
import app.ads.request.BaseRequest;
import ad.sdk.AdSdk;
import app.ad.track.DeviceUserAgent;
import com.google.gson.annotations.SerializedName;

public class AdRequest2 extends BaseRequest {
    @SerializedName(value = "clientAdRequestId")
    public String clientAdRequestId;
    @SerializedName(value = "version")
    public String version = "3.4";//API 版本号
    @SerializedName(value = "multislot")
    public ArrayList<SlotRequest> slots = new ArrayList<>();
    @SerializedName(value = "app")
    public AppInfo app = new AppInfo();
    @SerializedName(value = "device")
    public DeviceInfo device = new DeviceInfo();
    @SerializedName(value = "network")
    public NetworkInfo2 network = new NetworkInfo2();
    /**
     * Sent as 0 unless a caller changes it, since nothing in this class sets it.
     */
    @SerializedName(value = "nonPersonalizedAd")
    public int nonPersonalizedAd = 0;

    public AdRequest2(@NonNull ad.config.callback.AdRequest2 apiSlot, @NonNull AdSlot2 bridgeSlot) {
        // Instance field initializers run after this call returns, so slots already holds an empty
        // list when the line below adds to it.
        super(apiSlot, bridgeSlot);
        // map the slot's place to the API's ad type
        int typeInt;
        switch (bridgeSlot.place) {
            case 1:
                typeInt = 1;
                break;
            case 6:
                typeInt = 7;
                break;
            case 4:
                typeInt = 12;
                break;
            // Any place not listed, for example 2 or 5, falls through to adtype 3.
            default:
                typeInt = 3;
                break;
        }
        // placeId comes from the API slot and adtype from the bridge slot, so place 4 with placeId
        // p gives slotid p, adtype 12 and test 0, and the list ends with one entry.
        slots.add(new SlotRequest(apiSlot.placeId, typeInt, 0));
    }

    @Override
    public String getRequestId() {
        return generateRequestId();
    }

    /**
     * orientation defaults to 1 and totalDuration to 0, while only slotId, adType and test are set
     * through the constructor.
     */
    public static class SlotRequest {
        @SerializedName(value = "slotid")
        public String slotId;
        @SerializedName(value = "adtype")
        public int adType;
        @SerializedName(value = "orientation")
        public int orientation = 1;
        @SerializedName(value = "test")
        public int test;

        @SerializedName(value = "totalDuration")
        public int totalDuration;

        public SlotRequest(String slotId, int adType, int test) {
            this.slotId = slotId;
            this.adType = adType;
            this.test = test;
        }
    }

    /**
     * Each value is read from the app context when this object is built, while lang and country
     * are fixed at zh and CN whatever the device locale, unlike DeviceInfo.language.
     */
    public static class AppInfo {
        @SerializedName(value = "version")
        public String version = YYAppUtil.getAppVersionName(AdSdk.getContext());
        @SerializedName(value = "name")
        public String name = YYAppUtil.getAppName(AdSdk.getContext());
        @SerializedName(value = "pkgname")
        public String packageName = YYAppUtil.getPackageName(AdSdk.getContext());
        @SerializedName(value = "lang")
        public String lang = "zh";
        @SerializedName(value = "country")
        public String country = "CN";
    }

    /**
     * Field initializers run before the constructor body, so oaid is already fetched when the
     * constructor tests it.
     */
    public static class DeviceInfo {
        @SerializedName(value = "os")
        public String os = "Android";
        @SerializedName(value = "version")
        public String version = Build.VERSION.RELEASE;
        @SerializedName(value = "maker")
        public String maker = Build.MANUFACTURER;
        @SerializedName(value = "model")
        public String model = Build.MODEL;
        @SerializedName(value = "width")
        public int width = Util.Size.getScreenWidth();
        @SerializedName(value = "height")
        public int height = Util.Size.getScreenHeight();
        @SerializedName(value = "dpi")
        public int dpi = Util.Size.getDPI();
        @SerializedName(value = "pxratio")
        public float pixelRatio = Util.Size.getDensity();
        @SerializedName(value = "imei")
        public String imei = DeviceCache.getIMEI(AdSdk.getContext());
        @SerializedName(value = "oaid")
        public String oaid = AdSdk.getOaidValue();
        @SerializedName(value = "isTrackingEnabled")
        public String isTrackingEnabled;//不使用OAID时为1
        @SerializedName(value = "androidid")
        public String androidId = Util.Device.getAndroidID();
        @SerializedName(value = "gaidTrackingEnabled")
        public String gaidTrackingEnabled = "1";
        @SerializedName(value = "gaid")
        public String gaid = "";
        @SerializedName(value = "ip")
        public String ip = YYNet.getIp();
        @SerializedName(value = "type")
        public int type = Util.Device.isTablet() ? 5 : 4;//4为Phone 5为Tablet
        @SerializedName(value = "useragent")
        public String userAgent = DeviceUserAgent.getUserAgent();
        @SerializedName(value = "language")
        public String language = Locale.getDefault().getLanguage();
        @SerializedName(value = "verCodeOfAG")
        public String verCodeOfAG;//AppGallery版本号
        @SerializedName(value = "verCodeOfHms")
        public String verCodeOfHms;//HMS Core版本号
        @SerializedName(value = "emuiVer")
        public String emuiVer;//EMUI版本号
        @SerializedName(value = "agCountryCode")
        public String agCountryCode;//ISO 3166-1标准三位国家编码
        @SerializedName(value = "localeCountry")
        public String localeCountry;//ISO 3166-1标准三位国家编码
        @SerializedName(value = "belongCountry")
        public String belongCountry;//ISO 3166-1标准三位国家编码
        @SerializedName(value = "clientTime")
        public String clientTime;//客户端系统时间

        public DeviceInfo() {
            // isTrackingEnabled becomes "1" when oaid is null or empty, and otherwise stays null.
            if (TextUtils.isEmpty(oaid)) {
                isTrackingEnabled = "1";
            }
            // The three version fields are filled only when the DeviceCache vendor check passes,
            // and on other devices they stay null.
            if (DeviceCache.isHuaWei()) {
                verCodeOfAG = DeviceCache.directGetAgVersionCode(AdSdk.getContext());
                verCodeOfHms = DeviceCache.getHMSCore(AdSdk.getContext());
                emuiVer = Util.Device.getRomVersion("ro.build.version.emui");
            }
            // getISO3Country can throw when the country has no three-letter code; the catch then
            // leaves both fields null, and if the first call throws, the second never runs.
            try {
                agCountryCode = Locale.getDefault().getISO3Country();
                localeCountry = Locale.getDefault().getISO3Country();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied after the try block, so it mirrors localeCountry, including null when the
            // lookup failed.
            belongCountry = localeCountry;
            // Formats the current time with milliseconds and a numeric zone offset, for example
            // ending in .123+0800.
            clientTime = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSSZ");
        }
    }

    public static class NetworkInfo2 {
        @SerializedName(value = "type")
        public int type;
        @SerializedName(value = "carrier")
        public int carrier;

        public NetworkInfo2() {
            Util.Network.NetworkType netType = Util.Network.getNetworkType();
            // Any network type not listed here sends type 0.
            switch (netType) {
                case NETWORK_ETHERNET:
                    type = 1;
                    break;
                case NETWORK_WIFI:
                    type = 2;
                    break;
                case NETWORK_2G:
                    type = 4;
                    break;
                case NETWORK_3G:
                    type = 5;
                    break;
                case NETWORK_4G:
                    type = 6;
                    break;
                case NETWORK_5G:
                    type = 7;
                    break;
                default:
                    type = 0;
            }
            // When FeatureSwitch is off, no lookup is made and operator is -1, which maps to
            // carrier 0.
            int operator = FeatureSwitch.INSTANCE.isEnabled() ? Util.Network.getOperation(AdSdk.getContext()) : -1;
            // map the operator code to the API's carrier code
            if (operator == -1) {
                carrier = 0;
            } else if (operator == 1) {
                carrier = 2;
            } else if (operator == 2) {
                carrier = 1;
            } else if (operator == 3) {
                carrier = 3;
            }
        }
    }


}
