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
import com.evveza.common.util.Util;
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
import app.json.mapping.annotation.JsonField;

public class BidRequest extends BaseRequest  {

    public static int getNetworkCode() {
        int code = detectNetworkType();
        return code;
    }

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

    public String appStorePackage = "com.bbk.appstore";
    public String browserPackage = "com.vivo.browser";

    @JsonField("timeout")
    public int timeout;

    @JsonField("apiVersion")
    public String apiVersion = "1.0";

    @JsonField("reqId")
    public String requestId = System.currentTimeMillis() + "_" + generateRequestId();

    @JsonField("sysVersion")
    public String sysVersion = Util.Device.getRomVersion("ro.vivo.os.build.display.id");

    @JsonField("appstoreVersion")
    public long appstoreVersion = getAppVersionCode(AdManager2.getContext(), appStorePackage);

    @JsonField("user")
    public User user = new User();

    @JsonField("media")
    public Media media = new Media();

    @JsonField("postion")
    public Position position = new Position();

    @JsonField("device")
    public Device device = new Device();

    @JsonField("network")
    public Network network = new Network();

    @JsonField("geo")
    public Geo geo = new Geo();

    @JsonField("pmp")
    public Pmp pmp = new Pmp();

    @JsonField("adCount")
    public int adCount = 1;

    @JsonField("isSupportMiniProgram")
    public int isSupportMiniProgram = 1;

    @JsonField("browserVersion")
    public int browserVersion = getAppVersionCode(AdManager2.getContext(), browserPackage);


    public BidRequest(@NonNull AdRequest2 apiSlot, @NonNull AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);

        media.mediaId = apiSlot.appId;

        position.positionId = apiSlot.placeId;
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

        String imeiString = DeviceCache.getIMEI(AdManager2.getContext());
        device.imei = imeiString;
        device.didMd5 = YYUtils.md5(imeiString);

        if (!TextUtils.isEmpty(imeiString)) {
            if (Build.VERSION.SDK_INT < 29) {
                device.imei = "didMd";
                device.didMd5 = "didMd";
            }
        }

        network.carrier = detectCarrier();

        if (network.carrier == -1) {
            network.carrier = 0;
        }

    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public static final class User {

        @JsonField("age")
        public int age;

        @JsonField("gender")
        public String gender = "O";

        @JsonField("interest")
        public List<String> interest = new ArrayList<>();

        @JsonField("appList")
        public List<String> appList = new ArrayList<>();

        public User() {
            for (String str : AppListMatcher.getInstance().loadMatchedPackages("oppoapi")) {
                appList.add(YYUtils.md5(str));
            }
        }
    }

    public static final class Media {
        @JsonField("mediaId")
        public String mediaId;

        @JsonField("appPackage")
        public String appPackage = YYAppUtil.getPackageName(AdManager2.getContext());

        @JsonField("appVersion")
        public int appVersion = YYAppUtil.getAppVersionCode(AdManager2.getContext());
    }

    public static final class Position {
        @JsonField("positionId")
        public String positionId;

        @JsonField("width")
        public int width;

        @JsonField("height")
        public int height;

        @JsonField("displayType")
        public int displayType;

        @JsonField("bidFloor")
        public long bidFloor;
    }

    public static final class Device {

        @JsonField("imei")
        public String imei;

        @JsonField("didMd5")
        public String didMd5;

        @JsonField("oaid")
        public String oaid = AdSdk.getOaidValue();

        @JsonField("vaid")
        public String vaid;

        @JsonField("androidId")
        public String androidId = Util.Device.getAndroidID().toUpperCase();

        @JsonField("mac")
        public String mac = DeviceCache.getMacAddress().toUpperCase();

        @JsonField("an")
        public String androidRelease = Build.VERSION.RELEASE;

        @JsonField("av")
        public int sdkVersion = Build.VERSION.SDK_INT;

        @JsonField("ua")
        public String userAgent = DeviceUserAgent.getUserAgent();

        @JsonField("ip")
        public String ip = YYNet.getIp();

        @JsonField("make")
        public String make = Build.MANUFACTURER.toLowerCase();

        @JsonField("model")
        public String model = Build.MODEL;

        @JsonField("language")
        public String language = Util.App.getCurrentLocale().getLanguage();

        @JsonField("screenWidth")
        public int screenWidth = Util.Size.getScreenWidth();

        @JsonField("screenHeight")
        public int screenHeight = Util.Size.getScreenHeight();

        @JsonField("ppi")
        public int ppi = Util.Size.getDPI();

        @JsonField("elapseTime")
        public long elapseTime = SystemClock.elapsedRealtime();

        @JsonField("personalizedState")
        public int personalizedState = 1;
    }

    public static final class Network {
        /**
         * 网络接入方式. 2-2G, 3-3G, 4-4G, 5-5G, 100-WIFI, 其他-1
         */
        @JsonField("connectType")
        public int connectType = getNetworkCode();

        /**
         * 运营商编码, 0-未知, 1-移动, 2-联通, 3-电信
         */
        @JsonField("carrier")
        public int carrier;

        /**
         * 移动国家代码(mcc)和移动网络号码(mnc), 组成的PLMN码（Public Land Mobile Network， 公共陆地移动网络). 适用于 2G、GPRS、3G、4G、5G等移动网络
         */
        @JsonField("mccmnc")
        public String mccmnc;
    }

    public static final class Geo {
        @JsonField("lat")
        public float lat;

        @JsonField("lng")
        public float lng;

        @JsonField("coordTime")
        public long coordTime;
    }

    public static final class Pmp {
        @JsonField("deals")
        public List<Deal> deals;
    }

    public static final class Deal {
        @JsonField("id")
        public String id;

        @JsonField("bidFloor")
        public long bidFloor;
    }
}
