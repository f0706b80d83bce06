package app.ad.mediation.core.channel.jsonapi.request;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.Locale;

import app.ads.core.FeatureSwitch;
import ad.bridge.AdSlot2;
import app.ads.request.BaseRequest;
import app.ad.mediation.core.slot.ApiSlot;
import ad.sdk.AdSdk;
import app.ad.track.DeviceUserAgent;
import ya.yj.ya.y0.y8_2;
import yg.yc.y0.ya_2;

/**
 * Request body for the JSON ad API; each field is sent under the key in its annotation.
 */
public class AdRequest2 extends BaseRequest {
    @y8_2(value = "clientAdRequestId")
    public String clientAdRequestId;
    @y8_2(value = "version")
    public String version = "3.4";//API 版本号
    @y8_2(value = "multislot")
    public ArrayList<SlotRequest> slots = new ArrayList<>();
    @y8_2(value = "app")
    public AppInfo app = new AppInfo();
    @y8_2(value = "device")
    public DeviceInfo device = new DeviceInfo();
    @y8_2(value = "network")
    public NetworkInfo2 network = new NetworkInfo2();
    /**
     * 0 is sent unless a caller changes it.
     */
    @y8_2(value = "nonPersonalizedAd")
    public int nonPersonalizedAd = 0;

    public AdRequest2(@NonNull ApiSlot apiSlot, @ya_2 AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);
        // map the slot's place to the API's ad type
        int typeInt;
        // Any place not listed falls back to ad type 3, so a new place value gets type 3 until a
        // case is added.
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
            default:
                typeInt = 3;
                break;
        }
        // Exactly one slot is sent per request, with test fixed at 0.
        slots.add(new SlotRequest(apiSlot.placeId, typeInt, 0));
    }

    @Override
    public String getRequestId() {
        // A new id is generated on each call, so two calls for the same request return different
        // ids.
        return generateRequestId();
    }

    public static class SlotRequest {
        @y8_2(value = "slotid")
        public String slotId;
        @y8_2(value = "adtype")
        public int adType;
        /**
         * Defaults to 1; the constructor never overrides it.
         */
        @y8_2(value = "orientation")
        public int orientation = 1;
        @y8_2(value = "test")
        public int test;

        @y8_2(value = "totalDuration")
        public int totalDuration;

        public SlotRequest(String slotId, int adType, int test) {
            this.slotId = slotId;
            this.adType = adType;
            this.test = test;
        }
    }

    public static class AppInfo {
        /**
         * These defaults are read from the SDK context when the object is built, so AdSdk must be
         * initialised before any request is created.
         */
        @y8_2(value = "version")
        public String version = YYAppUtil.getAppVersionName(AdSdk.getContext());
        @y8_2(value = "name")
        public String name = YYAppUtil.getAppName(AdSdk.getContext());
        @y8_2(value = "pkgname")
        public String packageName = YYAppUtil.getPackageName(AdSdk.getContext());
        @y8_2(value = "lang")
        public String lang = "zh";
        @y8_2(value = "country")
        public String country = "CN";
    }

    public static class DeviceInfo {
        @y8_2(value = "os")
        public String os = "Android";
        @y8_2(value = "version")
        public String version = Build.VERSION.RELEASE;
        @y8_2(value = "maker")
        public String maker = Build.MANUFACTURER;
        @y8_2(value = "model")
        public String model = Build.MODEL;
        @y8_2(value = "width")
        public int width = Util.Size.getScreenWidth();
        @y8_2(value = "height")
        public int height = Util.Size.getScreenHeight();
        @y8_2(value = "dpi")
        public int dpi = Util.Size.getDPI();
        @y8_2(value = "pxratio")
        public float pixelRatio = Util.Size.getDensity();
        @y8_2(value = "imei")
        public String imei = DeviceCache.getIMEI(AdSdk.getContext());
        @y8_2(value = "oaid")
        public String oaid = AdSdk.getOaidValue();
        @y8_2(value = "isTrackingEnabled")
        public String isTrackingEnabled;//不使用OAID时为1
        @y8_2(value = "androidid")
        public String androidId = Util.Device.getAndroidID();
        @y8_2(value = "gaidTrackingEnabled")
        public String gaidTrackingEnabled = "1";
        @y8_2(value = "gaid")
        public String gaid = "";
        @y8_2(value = "ip")
        public String ip = YYNet.getIp();
        @y8_2(value = "type")
        public int type = Util.Device.isTablet() ? 5 : 4;//4为Phone 5为Tablet
        @y8_2(value = "useragent")
        public String userAgent = DeviceUserAgent.getUserAgent();
        @y8_2(value = "language")
        public String language = Locale.getDefault().getLanguage();
        @y8_2(value = "verCodeOfAG")
        public String verCodeOfAG;//AppGallery版本号
        @y8_2(value = "verCodeOfHms")
        public String verCodeOfHms;//HMS Core版本号
        @y8_2(value = "emuiVer")
        public String emuiVer;//EMUI版本号
        @y8_2(value = "agCountryCode")
        public String agCountryCode;//ISO 3166-1标准三位国家编码
        @y8_2(value = "localeCountry")
        public String localeCountry;//ISO 3166-1标准三位国家编码
        @y8_2(value = "belongCountry")
        public String belongCountry;//ISO 3166-1标准三位国家编码
        @y8_2(value = "clientTime")
        public String clientTime;//客户端系统时间

        public DeviceInfo() {
            // The tracking flag is only set when there is no OAID, so it stays null whenever an
            // OAID is present.
            if (TextUtils.isEmpty(oaid)) {
                isTrackingEnabled = "1";
            }
            // The AppGallery, HMS Core and EMUI versions are only read on Huawei devices and stay
            // null elsewhere.
            if (DeviceCache.isHuaWei()) {
                verCodeOfAG = DeviceCache.directGetAgVersionCode(AdSdk.getContext());
                verCodeOfHms = DeviceCache.getHMSCore(AdSdk.getContext());
                emuiVer = Util.Device.getRomVersion("ro.build.version.emui");
            }
            // getISO3Country throws when the locale has no three-letter code; both fields then
            // stay null and the request still goes out.
            try {
                agCountryCode = Locale.getDefault().getISO3Country();
                localeCountry = Locale.getDefault().getISO3Country();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Must run after the try block, since it copies localeCountry and is null if that
            // lookup failed.
            belongCountry = localeCountry;
            // The pattern includes milliseconds and the zone offset, for example 2000-01-01
            // 12:00:00.000+0800.
            clientTime = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSSZ");
        }
    }

    public static class NetworkInfo2 {
        @y8_2(value = "type")
        public int type;
        @y8_2(value = "carrier")
        public int carrier;

        public NetworkInfo2() {
            Util.Network.NetworkType netType = Util.Network.getNetworkType();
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
                    // Any other network type, including unknown, is sent as 0.
                    type = 0;
            }
            // With the switch off the operator is never queried and the carrier is sent as 0.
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
