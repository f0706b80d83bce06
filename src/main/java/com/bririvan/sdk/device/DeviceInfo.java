/*
 * Collects device identifiers, hardware, network, carrier, location and installed-app data into
 * static fields, and packs them into a DMDevice.Device message. init stores the Context and
 * resolves the OAID on the calling thread, then hands everything else to ServiceLocator's work
 * executor through initDeviceInfoAsync, and the IP-location request adds one more asynchronous
 * step. getDeviceInfo2 reads whatever the static fields hold when it is called, so values that are
 * still loading appear as empty strings, 0 or no geo. Every instance shares the same static state,
 * which is reached through getInstance.
 */
package com.bririvan.sdk.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bririvan.sdk.config4.AdConfig2;
import com.bririvan.sdk.common.proto.DMDevice;
import com.bririvan.sdk.config2.AggregateSdkConfig;
import com.bririvan.sdk.config3.ServiceLocator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.bririvan.sdk.mode.RunMode;
import com.bririvan.sdk.nativecache.ChannelManager;
import com.bririvan.sdk.a0.OkHttpClientFactory;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.storage.SharedPrefsHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备信息获取类
 */
public class DeviceInfo {
    
    /**
     * Empty-string default for every string field, and the prefix that turns an int into a String
     * in getPackageVersionCode.
     */
    private static final String NULL = "";

    /**
     * Read once when the class is loaded; isTablet, isTvDevice, isLargeScreen and
     * getAppStoreVersion compare against these values.
     */
    public static final String BRAND = Build.BRAND;

    public static final String MODEL = Build.MODEL;

    public static final String MANUFACTURER = Build.MANUFACTURER;

    /**
     * For example, a release of "13" gives "Android 13".
     */
    public static final String OSV = "Android " + Build.VERSION.RELEASE;
    
    /**
     * IPv6地址
     */
    public static String sIpv6 = NULL;
    
    /**
     * Null until init runs; almost every lookup below reads it, and getDeviceInfo2 re-runs init
     * when it finds it null.
     */
    public static Context sContext;

    /**
     * oaid
     */
    public static String sOaid = NULL;
    /**
     * oaid的MD5值
     */
    public static String sOaidMd5 = NULL;

    /**
     * androidId
     */
    public static String sAndroidId = NULL;
    /**
     * androidId的MD5值
     */
    public static String sAndroidIdMd5 = NULL;

    /**
     * deviceId
     */
    public static String sDeviceId = NULL;

    /**
     * 设备的mac地址
     */
    public static String sMacAddress = NULL;

    /**
     * 设备类型
     */
    public static int sDeviceType;

    /**
     * 位置信息
     */
    public static DMDevice.Device.Geo geo;

    /**
     * 应用商店版本号
     */
    public static String sAppStoreVersion = NULL;

    /**
     * 记录设备安装的应用程序包名
     */
    public static List<String> sInstalledApp = new ArrayList<>();
    
    /**
     * Holds 0 to 3 from getOperatorType; 0 means no match or no data.
     */
    public static int operator = 0;
    
    /**
     * HMS版本号
     */
    public static String mHmsVersion = NULL;

    /**
     * oppo设备应用商店包名
     */
    public String oppoMarketPkg = (Build.VERSION.SDK_INT < 29) ? "com.oppo.market" : "com.heytap.market";
    /**
     * vivo设备应用商店包名
     */
    public String vivoMarketPkg = "com.bbk.appstore";
    /**
     * 华为设备应用商店包名
     */
    public String huaweiMarketPkg = "com.huawei.appmarket";
    /**
     * 小米设备应用商店包名
     */
    public String xiaomiMarketPkg = "com.xiaomi.market";
    
    /**
     * 未知的网络
     */
    public int UNKNOWN_NETWORK = 0;

    public DeviceInfo() {
    }

    /**
     * Holder class, so the shared instance is created on the first getInstance call. The public
     * constructor still allows more instances, but they share the same static fields.
     */
    public static class DeviceInfoHolder {
        public static final DeviceInfo Instance = new DeviceInfo();

        public static DeviceInfo getInstance() {
            return Instance;
        }
    }

    public static DeviceInfo getInstance() {
        return DeviceInfoHolder.getInstance();
    }

    /**
     * Must run before getDeviceInfo2 can fill most fields; startId is stored only when
     * isPlatformInit is false.
     */
    public void init(Context context, boolean isPlatformInit, String startId) {
        try {
            sContext = context;
            // The OAID is resolved only once: after the first non-empty value, later calls keep
            // it, and its MD5 is computed only when a value was found.
            if (TextUtils.isEmpty(sOaid)) {
                sOaid = ViewUtils.getOaid(sContext);
                if (!TextUtils.isEmpty(sOaid)) {
                    sOaidMd5 = HashUtils.md5(sOaid);
                }
            }
            // The rest of the work runs on a background thread, so init returns before sAndroidId,
            // the app list, the operator and the other fields are set.
            ServiceLocator.getWorkExecutor().execute(() -> initDeviceInfoAsync(isPlatformInit, startId, context));
        } catch (Throwable th) {
            Logger.error("初始化设备信息异常: " + th);
        }
    }

    /**
     * Runs on the work executor; one catch covers the whole body, so an exception stops every
     * later step and leaves those fields at their previous values.
     */
    private void initDeviceInfoAsync(boolean isPlatformInit, String startId, Context context) {
        try {
            // Like the OAID, the Android ID is fetched only while it is still empty.
            if (TextUtils.isEmpty(sAndroidId)) {
                sAndroidId = ViewUtils.getAndroidId(sContext);
                if (!TextUtils.isEmpty(sAndroidId)) {
                    sAndroidIdMd5 = HashUtils.md5(sAndroidId);
                }
            }

            // 不是平台SDK主动调用的初始化
            if (!isPlatformInit) {
                // 保存startId
                SharedPrefsHelper.setPlatformStartId(sContext, startId);
                // The local config is loaded before the channel check and the config save that
                // follow.
                FileUtils.loadLocalConfig(sContext);
                // 判断当前app是否集成了多个渠道
                ChannelManager.detectChannels();
                // The aggregate config is updated with the stored exchange and ADX ids and written
                // back only when a single channel is detected.
                if (!ChannelManager.hasMultipleChannels()) {
                    // 未集成多个渠道时,更新静态配置并保存
                    AggregateSdkConfig aggregateSdkConfig = ServiceLocator.getAggregateSdkConfig();
                    if (aggregateSdkConfig != null) {
                        aggregateSdkConfig.setExchangeId(SharedPrefsHelper.getExchangeId(context));
                        aggregateSdkConfig.setAdxAppId(SharedPrefsHelper.getAdxAppId(context));
                        // 保存最新的静态配置文件
                        FileUtils.saveAggregateConfig(sContext, aggregateSdkConfig);
                    }
                }
            }

            // 请求设备地理位置
            requestGeoByIp();

            // 初始化已安装的应用程序信息
            loadInstalledApps("设备信息初始化");

            // 设备类型
            sDeviceType = getDeviceType();
            // 获取当前运营商类型 移动 联通 电信
            operator = getOperatorType();

            // 设置ipv6地址
            sIpv6 = getIpv6Address();

            // 获取应用商店版本号
            sAppStoreVersion = getAppStoreVersion(context);

            sDeviceId = ViewUtils.getDeviceId(context);

            sMacAddress = ViewUtils.getMacAddress(context);
            // 设置APP信息
            ServiceLocator.setAppInfo(ServiceLocator.buildAppInfo(context));
            // Read last, after setAppInfo, so if anything above throws, mHmsVersion stays empty.
            mHmsVersion=getHmsVersion(sContext);
        } catch (Throwable th) {
            Logger.error("初始化设备异步信息读取异常: " + th);
        }
    }
    
    /**
     * 获取HMS-Core应用版本号
     */
    public final String getHmsVersion(Context context) {
        // Empty when the context is null or the package is missing; see getPackageVersionCode.
        String hmsVersion = getPackageVersionCode(context, "com.huawei.hwid");
        Logger.info("获取HMS-Core应用版本号: " + hmsVersion);
        return hmsVersion;
    }

    /**
     * Builds the device message from the static fields. An exception partway through is logged and
     * the builder is still built, so the fields set before it are returned and the rest stay at
     * the proto defaults.
     */
    public DMDevice.Device getDeviceInfo2() {
        DMDevice.Device.Builder device = DMDevice.Device.newBuilder();
        try {
            // Re-initialises with isPlatformInit true, which skips the startId and config steps.
            // The async part still runs later, so this call itself mostly sees empty values.
            if (sContext == null) {
                Context context = ServiceLocator.getSdkEnvironment().getContext();
                Logger.error("getDeviceInfo()->Context为空,已重新获取: " + (context == null));
                if (context != null) {
                    Logger.error("getDeviceInfo()->Context重新获取后不为空,开始重新初始化");
                    init(context, true, NULL);
                }
            }
            // 设置OAID
            device.setOaid(sOaid);
            // 设置OAID的md5值
            device.setOaidMd5(sOaidMd5);
            // 设置android id
            device.setAndroidId(sAndroidId);
            // 设置androidId的md5值
            device.setAndroidIdMd5(sAndroidIdMd5);
            // 设备类型
            device.setDeviceType(sDeviceType);
            // 设置手机品牌
            device.setBrand(BRAND);
            // 设置手机型号
            device.setModel(MODEL);
            // 设置操作系统标识
            device.setOs(1);
            // 设置操作系统版本
            device.setOsv(OSV);
            // 网络类型
            device.setNetwork(getNetworkType());
            // 设置当前运营商类型
            device.setOperator(operator);
            // 设置屏幕宽度
            device.setWidth(OpenUtils.getScreenWidth(sContext));
            // 设置屏幕高度
            device.setHeight(OpenUtils.getScreenHeight(sContext));
            // 设置位置信息
            if (geo != null) {
                // Only set once requestGeoByIp's callback has stored a value; before that the
                // message carries no geo.
                device.setGeo(geo);
            }
            // 设置应用程序包名
            device.addAllInstalledApp(sInstalledApp);
            // 设置ipv6地址
            device.setIpv6(sIpv6);
            // 设置浏览器的user-agent
            device.setUserAgent(ViewUtils.getUserAgent(sContext));
            // 设置手机方向: 竖屏1, 横屏2
            device.setOrientation(OpenUtils.isVertical(sContext) ? 1 : 2);
            // 设置HMS-Core应用版本号
            device.setVerCodeOfHms(mHmsVersion);
        } catch (Throwable th) {
            Logger.error("获取的设备信息异常 : " + th);
        }
        return device.build();
    }

    /**
     * The checks run in order and the first match wins: isTablet gives 0, isLargeScreen gives 1,
     * isTvDevice gives 3, and otherwise 2. Because isTablet is checked first and returns true for
     * any screen bucket below LARGE, a normal-size screen yields 0 before the other checks run.
     */
    public final int getDeviceType() {
        int deviceType = 2;
        if (isTablet()) {
            deviceType = 0;
        } else if (isLargeScreen()) {
            deviceType = 1;
        } else if (isTvDevice()) {
            deviceType = 3;
        }
        return deviceType;
    }

    /**
     * Unlike the other checks, this method has no try block, so a null sContext throws into the
     * caller's catch.
     */
    public final boolean isTablet() {
        // 检测是否是小屏
        boolean isSmallScreen = (sContext.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE;
        // 检测是否是大屏手机
        final String device = Build.DEVICE;
        // Matches substrings of Build.DEVICE and is case-sensitive, so "Phone" would not match
        // "phone".
        boolean isLargePhone = device.contains("phone") ||
                device.contains("Phablet") ||
                device.contains("TabletPC");

        if (isSmallScreen || isLargePhone) return true;
        // Also true on builds whose manufacturer reads "unknown" or "generic".
        return MANUFACTURER.equalsIgnoreCase("unknown") || MANUFACTURER.equalsIgnoreCase("generic");
    }

    /**
     * Returns false if anything throws, including a null sContext.
     */
    public final boolean isTvDevice() {
        boolean isTvDevice = false;
        try {
            // Up to API 23 a name heuristic is used: manufacturer "unknown" and a model starting
            // with "AFT". Later versions ask PackageManager for the television feature.
            if (Build.VERSION.SDK_INT <= 23) {
                isTvDevice = MANUFACTURER.equalsIgnoreCase("unknown") &&
                        MODEL.startsWith("AFT");
            } else {
                PackageManager pm = sContext.getPackageManager();
                isTvDevice = pm.hasSystemFeature("android.hardware.type.television");
            }
        } catch (Throwable th) {
        }
        return isTvDevice;
    }

    /**
     * True if either the configuration's size bucket or the dp measurement says large, or if the
     * build looks like an SDK emulator; any exception gives false.
     */
    public final boolean isLargeScreen() {
        boolean isLargeScreen = false;
        try {
            int screenLayout = (sContext.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK);
            boolean isLargeScreen1 = screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
            int widthPixels = dm.widthPixels;
            float density = dm.density;
            int heightPixels = dm.heightPixels;
            float widthDp = widthPixels / density;
            float heightDp = heightPixels / density;
            // Requires density of at least 2 and both sides of at least 600dp. For example,
            // 1600x2560 pixels at density 2 is 800x1280dp and passes; 1080x1920 at density 3 is
            // 360x640dp and fails on width.
            boolean isLargeScreen2 = (density >= 2) && (widthDp >= 600.0f) && (heightDp >= 600.0f);
            if (isLargeScreen1 || isLargeScreen2) isLargeScreen = true;
            // Reports true for a build whose manufacturer is "unknown" and whose model and product
            // are both "sdk", whatever the measurement gave.
            if (MANUFACTURER.equalsIgnoreCase("unknown") &&
                    MODEL.equalsIgnoreCase("sdk") &&
                    Build.PRODUCT.equalsIgnoreCase("sdk")) isLargeScreen = true;
        } catch (Throwable th) {
        }
        return isLargeScreen;
    }

    /**
     * 获取设备所处的网络环境
     */
    public final int getNetworkType() {
        // Returns 1 for Wi-Fi and 2 to 5 for mobile, from mapNetworkSubtype. Any other transport,
        // no active network, a missing context or an exception gives UNKNOWN_NETWORK.
        try {
            if (sContext != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            return 1;
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            return mapNetworkSubtype(networkInfo);
                        }
                    }
                }
            } else {
                Logger.error("mContext对象为空,无法获取设备所处的网络环境");
            }
        } catch (Throwable th) {
            Logger.error("获取设备所处的网络环境异常 : " + th);
        }
        return UNKNOWN_NETWORK;
    }

    /**
     * Groups the telephony subtype into 2, 3, 4 or 5. Subtypes not listed, including a subtype of
     * 0, fall to UNKNOWN_NETWORK.
     */
    public final int mapNetworkSubtype(NetworkInfo info) {
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            // Subtype 19 is written as a literal; as its label says, it is grouped with LTE.
            case 19: // LTE_CA
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return UNKNOWN_NETWORK;
        }
    }
    
    /**
     * 获取运营商类型
     */
    public final int getOperatorType() {
        // Called on the work executor after init has set sContext, so this branch matters only for
        // direct calls.
        if (sContext == null) {
            Logger.error("mContext对象为空,无法获取设备运营商");
            return 0;
        }
        TelephonyManager telephonyManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = NULL;
        int type = 0;
        if (telephonyManager != null) {
            operator = telephonyManager.getSimOperator();
            if (!TextUtils.isEmpty(operator)) {
                // The groups are separate if statements, not else-if branches. Each one tests the
                // string that may already hold a name set by an earlier group, which no longer
                // starts with a digit prefix, so at most one group matches. The last group changes
                // only the logged name and leaves type at 0.
                if (operator.startsWith("46000") || operator.startsWith("46002")
                        || operator.startsWith("46004") || operator.startsWith("46007")) {
                    operator = "中国移动";
                    type = 1;
                } if (operator.startsWith("46001") || operator.startsWith("46006") || operator.startsWith("46009")) {
                    operator = "中国联通";
                    type = 2;
                } if(operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith("46011")) {
                    operator = "中国电信";
                    type = 3;
                } if (operator.startsWith("46015")) {
                    operator = "中国广电";
                }
            }
        }
        Logger.debug("获取的运营商: " + operator + " ,operator = " + type);
        // Returns 0 when there is no TelephonyManager, the SIM operator is empty, or no prefix
        // group matches.
        return type;
    }
    /**
     * Written from the OkHttp callback thread; it is a plain static field, so getDeviceInfo2 on
     * another thread may still see the older value.
     */
    public static DMDevice.Device.Geo updateGeo(DMDevice.Device.Geo geo) {
        DeviceInfo.geo = geo;
        return geo;
    }

    /**
     * 请求设备的地理位置
     */
    public final void requestGeoByIp() {
        // Fire-and-forget: the method returns at once and geo is set later, only if the request
        // succeeds.
        try {
            String url = "https://ip2city.geo-vendor.example/json";
            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .header("User-Agent", ViewUtils.getUserAgent(sContext))
                    .get()
                    .build();
            // 创建一个Call对象，并异步请求数据
            OkHttpClientFactory.getSharedClient().newCall(request).enqueue(new Callback() {
                // A network failure is only logged; geo keeps its previous value, or null.
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.error("请求星联信息失败");
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Non-successful responses are closed and ignored, so geo is left
                        // unchanged.
                        if (response == null || !response.isSuccessful()) {
                            if (response != null) {
                                response.close();
                            }
                            return;
                        }
                        // 处理响应数据
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            return;
                        }
                        String responseData = ViewUtils.readString(responseBody.content());
                        Logger.error("请求星联信息成功 : " + responseData);
                        JSONObject obj = new JSONObject(responseData);
                        // An empty JSON object is skipped. A missing "lon" or "lat" key gives NaN
                        // from optDouble rather than an exception, so it is still stored.
                        if (obj.length() > 0) {
                            DMDevice.Device.Geo.Builder geoBuilder = DMDevice.Device.Geo.newBuilder();
                            // 经度
                            geoBuilder.setLon(obj.optDouble("lon"));
                            // 纬度
                            geoBuilder.setLat(obj.optDouble("lat"));
                            updateGeo(geoBuilder.build());
                        }
                    } catch (Throwable th) {
                        Logger.error("请求星联ip信息成功,但解析异常 : " + th);
                    }
                }
            });
        } catch (Throwable th) {
            Logger.error("请求星联ip信息异常 : " + th);
        }
    }

    /**
     * 获取ipv6地址
     */
    public final String getIpv6Address() {
        // Walks every interface and address and returns the first non-loopback address that has a
        // colon and does not start with "fe80:". Any exception ends the search with an empty
        // string.
        String ipv6 = NULL;
        try {
            List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : list) {
                List<InetAddress> inetAddresses = Collections.list(nif.getInetAddresses());
                for (InetAddress inetAddress : inetAddresses) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String hostAddress = inetAddress.getHostAddress();
                        boolean isIPv6 = hostAddress.split(":").length > 1;
                        if (isIPv6 && !hostAddress.startsWith("fe80:")) {
                            Logger.debug("获取到的ipv6地址: " + hostAddress);
                            // "::1" returns the empty default; any other match is returned at
                            // once, so later interfaces are never read.
                            if ("::1".equals(hostAddress)) return ipv6;
                            return hostAddress;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return ipv6;
    }

    /**
     * 获取手机应用商店版本号
     */
    public String getAppStoreVersion(Context context) {
        // Picks the store package by a case-insensitive match on BRAND. An unmatched brand leaves
        // the package empty, and getPackageVersionCode then returns empty.
        String appStorePkg = NULL;
        if (TextUtils.isEmpty(BRAND)) {
            Logger.info("手机厂商获取失败,获取手机应用商店版本号失败");
            return NULL;
        }
        // The package for the first branch was chosen when the instance was created, based on
        // SDK_INT below 29.
        if (BRAND.equalsIgnoreCase("oppo")) {
            appStorePkg = oppoMarketPkg;
        } else if (BRAND.equalsIgnoreCase("vivo")) {
            appStorePkg = vivoMarketPkg;
        } else if (BRAND.equalsIgnoreCase("huawei") || BRAND.equalsIgnoreCase("nova")) {
            appStorePkg = huaweiMarketPkg;
        } else if (BRAND.equalsIgnoreCase("xiaomi") || BRAND.equalsIgnoreCase("redmi")) {
            appStorePkg = xiaomiMarketPkg;
        }
        String appStoreVersionCode = getPackageVersionCode(context, appStorePkg);
        Logger.info("获取手机应用商店版本号= " + appStoreVersionCode);
        return appStoreVersionCode;
    }

    /**
     * 获取应用的versionCode值
     */
    public final String getPackageVersionCode(Context context, String packageName) {
        try {
            // Returns empty for a null context or an empty name. A package that is not installed
            // makes getPackageInfo throw, which is logged and also gives empty.
            if (context == null || TextUtils.isEmpty(packageName)) {
                return NULL;
            }
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 128);
                if (packageInfo != null) {
                    // Returns versionCode as a decimal string, for example 12345 becomes "12345".
                    return NULL + packageInfo.versionCode;
                }
            }
        } catch (Throwable th) {
            Logger.error("获取应用版本号异常: " + th);
        }
        return NULL;
    }

    /**
     * 加载已经安装的程序
     */
    public void loadInstalledApps(String scene) {
        try {
            // Candidate package names come from the media config, so the result can only be a
            // subset of that list.
            AdConfig2 adConfig = ServiceLocator.getMediaConfig();
            if (sContext == null || adConfig == null) {
                Logger.error(scene + "->App启动失败,AdConfig为空,Context是否为null: " + (sContext == null));
                return;
            }
            // 记录已安装的应用程序包名
            List<String> installedApps = adConfig.getAppList();
            // An empty or null candidate list leaves sInstalledApp as it was from any earlier
            // load.
            if (installedApps != null && installedApps.size() > 0) {
                // The matches are collected in a local list first, so the shared list is locked
                // only for the clear-and-fill step.
                List<String> tempInstalledApps = new ArrayList<>();
                for (int i = 0; i < installedApps.size(); i++) {
                    String pkgName = installedApps.get(i);
                    PackageInfo packageInfo = ViewUtils.getPackageInfo(sContext, pkgName, scene);
                    if (packageInfo != null) {
                        tempInstalledApps.add(pkgName);
                    }
                }
                // The list is refilled in place under its own monitor rather than replaced, so the
                // same reference stays visible to readers.
                if (sInstalledApp == null) {
                    sInstalledApp = new ArrayList<>();
                }
                synchronized (sInstalledApp) {
                    sInstalledApp.clear();
                    sInstalledApp.addAll(tempInstalledApps);
                }
                // The full list is logged only when the environment's mode code matches
                // PRE_RELEASE.
                if (ServiceLocator.getSdkEnvironment().getModeCode() == RunMode.PRE_RELEASE.getCode()) {
                    Logger.debug(scene + "->App启动完成,成功: " + sInstalledApp);
                }
            } else {
                Logger.debug(scene + "->App启动失败,无法获取包名");
            }
        } catch (Throwable th) {
            Logger.error(scene + "->App启动异常: " + th);
        }
    }
}
