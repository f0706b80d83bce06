/*
 * Builds the JSON body of an ad bid request, with Gson serialized names giving the wire keys.
 * Field initializers run before the constructor body. That means the nested User, Media, Device
 * and Network objects have already read app, device and network state by the time the constructor
 * adds the app and placement ids, the display type, the device identifiers and the carrier.
 * Network.connectType comes from the shared static network-type mapping, and the carrier comes
 * from the operator name. getRequestId returns the id fixed once per instance.
 */
package app.ads.bid.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.zenvorio.common.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdManager2;
import ad.bridge.AdSlot2;
import ad.config.callback.AdRequest2;
import app.ads.request.BaseRequest;
import ad.sdk.AdSdk;
import app.cache.ad.AppListMatcher;
import app.ad.track.DeviceUserAgent;
import com.google.gson.annotations.SerializedName;

public class BidRequest extends BaseRequest  {

    /**
     * Public so that Network's field initializer can use the mapping. Every call reads the current
     * network type again, so two requests built at different times may report different values.
     */
    public static int getNetworkCode() {
        return detectNetworkType();
    }

    /**
     * Converts the helper's network type into the codes documented on Network.connectType. For
     * example, WIFI gives 100 and 5G gives 5. Any type not listed, such as unknown or no network,
     * falls to the default of 1.
     */
    private static int detectNetworkType() {
        int code;
        Util.Network.NetworkType networkType = Util.Network.getNetworkType();
        switch (networkType) {
            case NETWORK_2G:
                code = 2;
                break;
            case NETWORK_3G:
                code = 3;
                break;
            case NETWORK_4G:
                code = 4;
                break;
            case NETWORK_WIFI:
                code = 100;
                break;

            case NETWORK_5G:
                code = 5;
                break;
            default:
                code = 1;
                break;
        }
        return code;
    }


    /**
     * Checks the cached operator name against three substrings in a fixed order, and the first
     * match wins. The result is always 0 to 3, with 0 meaning no substring matched, which the
     * carrier field documents as unknown.
     */
    private static int detectCarrier() {
        int carrier = 0;

        String name = DeviceCache.getNetworkOperatorName();

        if (name.contains("移动")) {
            carrier = 1;
        } else if (name.contains("联通")) {
            carrier = 2;
        } else if (name.contains("电信")) {
            carrier = 3;
        }
        return carrier;
    }


    /**
     * A package that is not installed makes getPackageInfo throw NameNotFoundException. The
     * exception is swallowed, so the method returns -1 instead of failing construction.
     */
    private int getAppVersionCode(Context context, String packageName) {
        int versionCode = -1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            info = manager.getPackageInfo(packageName, 0);

            if (info != null) {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    /**
     * Both package names must stay declared above appstoreVersion and browserVersion. Field
     * initializers run in source order, and moving these lines below their use would pass null to
     * getAppVersionCode.
     */
    public String appStorePackage = "com.bbk.appstore";
    public String browserPackage = "com.vivo.browser";

    @SerializedName("timeout")
    public int timeout;

    @SerializedName("apiVersion")
    public String apiVersion = "1.0";

    @SerializedName("reqId")
    public String requestId = System.currentTimeMillis() + "_" + generateRequestId();

    @SerializedName("sysVersion")
    public String sysVersion = Util.Device.getRomVersion("ro.vivo.os.build.display.id");

    @SerializedName("appstoreVersion")
    public long appstoreVersion = getAppVersionCode(AdManager2.getContext(), appStorePackage);

    @SerializedName("user")
    public User user = new User();

    @SerializedName("media")
    public Media media = new Media();

    /**
     * The JSON key is sent exactly as spelled here. Changing the string changes what the server
     * receives.
     */
    @SerializedName("postion")
    public Position position = new Position();

    @SerializedName("device")
    public Device device = new Device();

    @SerializedName("network")
    public Network network = new Network();

    @SerializedName("geo")
    public Geo geo = new Geo();

    @SerializedName("pmp")
    public Pmp pmp = new Pmp();

    @SerializedName("adCount")
    public int adCount = 1;

    @SerializedName("isSupportMiniProgram")
    public int isSupportMiniProgram = 1;

    @SerializedName("browserVersion")
    public int browserVersion = getAppVersionCode(AdManager2.getContext(), browserPackage);


    /**
     * Runs after every field initializer above. It only overwrites media.mediaId, the position
     * fields, the device identifiers and network.carrier. All other fields keep the values sampled
     * during initialization.
     */
    public BidRequest(@NonNull AdRequest2 apiSlot, @NonNull AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);

        media.mediaId = apiSlot.appId;

        position.positionId = apiSlot.placeId;
        // Maps the slot's place to a display type: 1 gives 2, 5 gives 3, 4 gives 4, and 6 gives 9.
        // Any other place, for example 3, gives 5.
        if (bridgeSlot.place == 1) {
            position.displayType = 2;
        } else if (bridgeSlot.place == 5) {
            position.displayType = 3;
        } else if (bridgeSlot.place == 4) {
            position.displayType = 4;
        } else if (bridgeSlot.place == 6) {
            position.displayType = 9;
        } else {
            position.displayType = 5;
        }
        position.bidFloor = apiSlot.bidFloor;

        // device.didMd5 is the MD5 digest of the same IMEI string read here.
        String imeiString = DeviceCache.getIMEI(AdManager2.getContext());
        device.imei = imeiString;
        device.didMd5 = YYUtils.md5(imeiString);

        if (!TextUtils.isEmpty(imeiString)) {
            if (Build.VERSION.SDK_INT < 29) {
                device.imei = "didMd";
                device.didMd5 = "didMd";
            }
        }

        // Overwrites Network's default carrier of 0 with the operator-name result.
        network.carrier = detectCarrier();

        if (network.carrier == -1) {
            network.carrier = 0;
        }

    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    /**
     * Age stays 0, gender "O" and interest empty unless set elsewhere. The constructor fills
     * appList with the MD5 digests of the matched package names, not the names themselves.
     */
    public static final class User {

        @SerializedName("age")
        public int age;

        @SerializedName("gender")
        public String gender = "O";

        @SerializedName("interest")
        public List<String> interest = new ArrayList<>();

        @SerializedName("appList")
        public List<String> appList = new ArrayList<>();

        public User() {
            for (String str : AppListMatcher.getInstance().loadMatchedPackages("oppoapi")) {
                appList.add(YYUtils.md5(str));
            }
        }
    }

    /**
     * The package name and version code come from the host app's context at construction. mediaId
     * is filled later by the BidRequest constructor.
     */
    public static final class Media {
        @SerializedName("mediaId")
        public String mediaId;

        @SerializedName("appPackage")
        public String appPackage = YYAppUtil.getPackageName(AdManager2.getContext());

        @SerializedName("appVersion")
        public int appVersion = YYAppUtil.getAppVersionCode(AdManager2.getContext());
    }

    /**
     * Only positionId, displayType and bidFloor are assigned in this class. Width and height stay
     * at 0.
     */
    public static final class Position {
        @SerializedName("positionId")
        public String positionId;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("displayType")
        public int displayType;

        @SerializedName("bidFloor")
        public long bidFloor;
    }

    /**
     * Every value is sampled once, when the object is created. androidId and mac are upper-cased
     * and make is lower-cased before sending. elapseTime is SystemClock.elapsedRealtime(), the
     * milliseconds since boot including deep sleep.
     */
    public static final class Device {

        @SerializedName("imei")
        public String imei;

        @SerializedName("didMd5")
        public String didMd5;

        @SerializedName("oaid")
        public String oaid = AdSdk.getOaidValue();

        @SerializedName("vaid")
        public String vaid;

        @SerializedName("androidId")
        public String androidId = Util.Device.getAndroidID().toUpperCase();

        @SerializedName("mac")
        public String mac = DeviceCache.getMacAddress().toUpperCase();

        @SerializedName("an")
        public String androidRelease = Build.VERSION.RELEASE;

        @SerializedName("av")
        public int sdkVersion = Build.VERSION.SDK_INT;

        @SerializedName("ua")
        public String userAgent = DeviceUserAgent.getUserAgent();

        @SerializedName("ip")
        public String ip = YYNet.getIp();

        @SerializedName("make")
        public String make = Build.MANUFACTURER.toLowerCase();

        @SerializedName("model")
        public String model = Build.MODEL;

        @SerializedName("language")
        public String language = Util.App.getCurrentLocale().getLanguage();

        @SerializedName("screenWidth")
        public int screenWidth = Util.Size.getScreenWidth();

        @SerializedName("screenHeight")
        public int screenHeight = Util.Size.getScreenHeight();

        @SerializedName("ppi")
        public int ppi = Util.Size.getDPI();

        @SerializedName("elapseTime")
        public long elapseTime = SystemClock.elapsedRealtime();

        @SerializedName("personalizedState")
        public int personalizedState = 1;
    }

    public static final class Network {
        /**
         * 网络接入方式. 2-2G, 3-3G, 4-4G, 5-5G, 100-WIFI, 其他-1
         */
        @SerializedName("connectType")
        public int connectType = getNetworkCode();

        /**
         * 运营商编码, 0-未知, 1-移动, 2-联通, 3-电信
         */
        @SerializedName("carrier")
        public int carrier;

        /**
         * 移动国家代码(mcc)和移动网络号码(mnc), 组成的PLMN码（Public Land Mobile Network， 公共陆地移动网络). 适用于 2G、GPRS、3G、4G、5G等移动网络
         */
        @SerializedName("mccmnc")
        public String mccmnc;
    }

    /**
     * Nothing in this class assigns lat, lng or coordTime, so they are sent as zeros.
     */
    public static final class Geo {
        @SerializedName("lat")
        public float lat;

        @SerializedName("lng")
        public float lng;

        @SerializedName("coordTime")
        public long coordTime;
    }

    /**
     * deals starts out null. Gson leaves null fields out of its output by default, so the key is
     * absent unless a list is set.
     */
    public static final class Pmp {
        @SerializedName("deals")
        public List<Deal> deals;
    }

    public static final class Deal {
        @SerializedName("id")
        public String id;

        @SerializedName("bidFloor")
        public long bidFloor;
    }
}
